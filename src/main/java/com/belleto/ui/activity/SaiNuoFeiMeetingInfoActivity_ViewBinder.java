/*
 * Butter Knife entry point for this activity: bind hands the finder, the activity and the view
 * source to a new SaiNuoFeiMeetingInfoActivity_ViewBinding, which does the lookups and is returned
 * as the Unbinder.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaiNuoFeiMeetingInfoActivity_ViewBinder implements ViewBinder<SaiNuoFeiMeetingInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SaiNuoFeiMeetingInfoActivity target, Object source) {
    return new SaiNuoFeiMeetingInfoActivity_ViewBinding<>(target, finder, source);
  }
}
