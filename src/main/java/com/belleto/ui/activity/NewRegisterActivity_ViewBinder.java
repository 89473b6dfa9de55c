/*
 * Hands binding of NewRegisterActivity to a new NewRegisterActivity_ViewBinding built from the
 * finder, target and source.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewRegisterActivity_ViewBinder implements ViewBinder<NewRegisterActivity> {
  @Override public Unbinder bind(Finder finder, NewRegisterActivity target, Object source) {
    return new NewRegisterActivity_ViewBinding<>(target, finder, source);
  }
}
