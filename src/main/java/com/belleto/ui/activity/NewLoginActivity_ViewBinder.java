/*
 * Lets ButterKnife bind a NewLoginActivity by creating the NewLoginActivity_ViewBinding that sets
 * its views and click listeners.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewLoginActivity_ViewBinder implements ViewBinder<NewLoginActivity> {
  @Override public Unbinder bind(final Finder finder, final NewLoginActivity target, Object source) {
    return new NewLoginActivity_ViewBinding<>(target, finder, source);
  }
}
