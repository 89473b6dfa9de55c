/*
 * Binds views for DoctorInformationActivity by returning a new
 * DoctorInformationActivity_ViewBinding made from the target, finder and source.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorInformationActivity_ViewBinder implements ViewBinder<DoctorInformationActivity> {
  @Override
  public Unbinder bind(Finder finder, DoctorInformationActivity target, Object source) {
    return new DoctorInformationActivity_ViewBinding<>(target, finder, source);
  }
}
