/*
 * Entry point ButterKnife uses for ProfessionalCertificateActivity: bind builds a
 * ProfessionalCertificateActivity_ViewBinding that finds views in source through finder and
 * assigns them to target.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfessionalCertificateActivity_ViewBinder implements ViewBinder<ProfessionalCertificateActivity> {
  @Override public Unbinder bind(Finder finder, ProfessionalCertificateActivity target,
      Object source) {
    return new ProfessionalCertificateActivity_ViewBinding<>(target, finder, source);
  }
}
