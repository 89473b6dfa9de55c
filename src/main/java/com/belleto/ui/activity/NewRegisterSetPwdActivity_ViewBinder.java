/*
 * Creates the set-password screen's binding, which binds views and listeners at once and is
 * returned as the Unbinder that later undoes them.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewRegisterSetPwdActivity_ViewBinder implements ViewBinder<NewRegisterSetPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, NewRegisterSetPwdActivity target, Object source) {
    return new NewRegisterSetPwdActivity_ViewBinding<>(target, finder, source);
  }
}
