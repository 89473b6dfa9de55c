/*
 * ButterKnife entry point that binds a RelevancyHospitalActivity by creating its
 * RelevancyHospitalActivity_ViewBinding.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelevancyHospitalActivity_ViewBinder implements ViewBinder<RelevancyHospitalActivity> {
  @Override public Unbinder bind(Finder finder, RelevancyHospitalActivity target, Object source) {
    return new RelevancyHospitalActivity_ViewBinding<>(target, finder, source);
  }
}
