/*
 * Lets ButterKnife bind a NewPublishActivity by creating its matching
 * NewPublishActivity_ViewBinding for the given target and source.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewPublishActivity_ViewBinder implements ViewBinder<NewPublishActivity> {
  @Override public Unbinder bind(final Finder finder, final NewPublishActivity target, Object source) {
    return new NewPublishActivity_ViewBinding<>(target, finder, source);
  }
}
