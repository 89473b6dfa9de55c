/*
 * Creates a NewRegisterVerifyActivity_ViewBinding for the given activity and source, and returns
 * it as the Unbinder.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewRegisterVerifyActivity_ViewBinder implements ViewBinder<NewRegisterVerifyActivity> {
  @Override public Unbinder bind(Finder finder, NewRegisterVerifyActivity target, Object source) {
    return new NewRegisterVerifyActivity_ViewBinding<>(target, finder, source);
  }
}
