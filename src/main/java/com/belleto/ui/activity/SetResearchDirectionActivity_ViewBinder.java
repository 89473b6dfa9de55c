/*
 * Factory that ButterKnife calls for this activity; it returns a new
 * SetResearchDirectionActivity_ViewBinding for the target.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetResearchDirectionActivity_ViewBinder implements ViewBinder<SetResearchDirectionActivity> {
  @Override public Unbinder bind(Finder finder, SetResearchDirectionActivity target, Object source) {
    return new SetResearchDirectionActivity_ViewBinding<>(target, finder, source);
  }
}
