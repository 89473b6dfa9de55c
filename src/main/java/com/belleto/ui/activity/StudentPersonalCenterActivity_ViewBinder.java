/*
 * Hands ButterKnife a StudentPersonalCenterActivity_ViewBinding for the given activity and view
 * source; its Unbinder later clears those bindings.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentPersonalCenterActivity_ViewBinder implements ViewBinder<StudentPersonalCenterActivity> {
  @Override public Unbinder bind(Finder finder, StudentPersonalCenterActivity target, Object source) {
    return new StudentPersonalCenterActivity_ViewBinding<>(target, finder, source);
  }
}
