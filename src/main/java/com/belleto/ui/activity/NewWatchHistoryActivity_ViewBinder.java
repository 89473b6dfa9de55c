/*
 * Butter Knife entry point for NewWatchHistoryActivity: bind returns a new
 * NewWatchHistoryActivity_ViewBinding that performs the lookups and serves as the Unbinder.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewWatchHistoryActivity_ViewBinder implements ViewBinder<NewWatchHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, NewWatchHistoryActivity target, Object source) {
    return new NewWatchHistoryActivity_ViewBinding<>(target, finder, source);
  }
}
