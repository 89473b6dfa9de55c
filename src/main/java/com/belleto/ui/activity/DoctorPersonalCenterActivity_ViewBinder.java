/*
 * Connects a DoctorPersonalCenterActivity to its views by constructing
 * DoctorPersonalCenterActivity_ViewBinding for the given target, finder and source, and returns it
 * as an Unbinder.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorPersonalCenterActivity_ViewBinder implements ViewBinder<DoctorPersonalCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, DoctorPersonalCenterActivity target, Object source) {
    return new DoctorPersonalCenterActivity_ViewBinding<>(target, finder, source);
  }
}
