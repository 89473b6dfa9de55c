/*
 * Butter Knife entry point for PendingActivity: bind returns a new PendingActivity_ViewBinding,
 * which does the lookups and later the unbinding.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PendingActivity_ViewBinder implements ViewBinder<PendingActivity> {
  @Override
  public Unbinder bind(Finder finder, PendingActivity target, Object source) {
    return new PendingActivity_ViewBinding<>(target, finder, source);
  }
}
