/*
 * Hands binding of NewPublishVedioAcitivity to a new NewPublishVedioAcitivity_ViewBinding,
 * returned as the Unbinder that later clears it.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewPublishVedioAcitivity_ViewBinder implements ViewBinder<NewPublishVedioAcitivity> {
  @Override public Unbinder bind(Finder finder, NewPublishVedioAcitivity target, Object source) {
    return new NewPublishVedioAcitivity_ViewBinding<>(target, finder, source);
  }
}
