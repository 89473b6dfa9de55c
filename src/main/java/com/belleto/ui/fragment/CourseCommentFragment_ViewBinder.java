package com.belleto.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the CourseCommentFragment_ViewBinding that finds the fragment's views and wires its
 * clicks; the returned Unbinder undoes both.
 */
public final class CourseCommentFragment_ViewBinder implements ViewBinder<CourseCommentFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseCommentFragment target, Object source) {
    return new CourseCommentFragment_ViewBinding<>(target, finder, source);
  }
}
