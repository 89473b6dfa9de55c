package com.belleto.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the CourseDetailFragment_ViewBinding that finds the fragment's seven text views; the
 * returned Unbinder clears them again.
 */
public final class CourseDetailFragment_ViewBinder implements ViewBinder<CourseDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseDetailFragment target, Object source) {
    return new CourseDetailFragment_ViewBinding<>(target, finder, source);
  }
}
