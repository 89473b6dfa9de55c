/*
 * Creates the ButterKnife binding that finds ClassfiyActivity's top-bar views and wires their
 * clicks.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassfiyActivity_ViewBinder implements ViewBinder<ClassfiyActivity> {
  @Override public Unbinder bind(Finder finder, ClassfiyActivity target, Object source) {
    return new ClassfiyActivity_ViewBinding<>(target, finder, source);
  }
}
