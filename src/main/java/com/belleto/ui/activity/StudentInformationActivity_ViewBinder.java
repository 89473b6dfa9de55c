/*
 * Hands ButterKnife a StudentInformationActivity_ViewBinding for the given activity and view
 * source; the returned Unbinder later clears those bindings.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentInformationActivity_ViewBinder implements ViewBinder<StudentInformationActivity> {
  @Override public Unbinder bind(Finder finder, StudentInformationActivity target, Object source) {
    return new StudentInformationActivity_ViewBinding<>(target, finder, source);
  }
}
