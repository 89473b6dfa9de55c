/*
 * Creates the identity selector's binding, which wires its views and click listeners at
 * construction and is returned as the Unbinder that clears them.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewRegisterIdentitySelectorActivity_ViewBinder implements ViewBinder<NewRegisterIdentitySelectorActivity> {
  @Override
  public Unbinder bind(Finder finder, NewRegisterIdentitySelectorActivity target, Object source) {
    return new NewRegisterIdentitySelectorActivity_ViewBinding<>(target, finder, source);
  }
}
