/*
 * Gives ButterKnife a factory for SetGoodAtActivity: bind builds a SetGoodAtActivity_ViewBinding
 * that finds the views in source and wires them into the target.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetGoodAtActivity_ViewBinder implements ViewBinder<SetGoodAtActivity> {
  @Override
  public Unbinder bind(Finder finder, SetGoodAtActivity target, Object source) {
    return new SetGoodAtActivity_ViewBinding<>(target, finder, source);
  }
}
