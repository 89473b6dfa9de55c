/*
 * Creates a NewRelationHospitalActivity_ViewBinding for the given activity and source, and returns
 * it as the Unbinder.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewRelationHospitalActivity_ViewBinder implements ViewBinder<NewRelationHospitalActivity> {
  @Override public Unbinder bind(Finder finder, NewRelationHospitalActivity target, Object source) {
    return new NewRelationHospitalActivity_ViewBinding<>(target, finder, source);
  }
}
