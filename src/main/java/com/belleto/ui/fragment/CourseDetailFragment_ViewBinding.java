/*
 * Binds CourseDetailFragment's seven text fields to their views by id and clears them on unbind,
 * with no click handlers set. A missing id or a view of another type makes findRequiredViewAsType
 * fail during construction, and the message names the field.
 */
package com.belleto.ui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class CourseDetailFragment_ViewBinding<T extends CourseDetailFragment> implements Unbinder {
  protected T target;

  public CourseDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.courseTitle = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseTitle, "field 'courseTitle'", TextView.class);
    target.courseContent = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseContent, "field 'courseContent'", TextView.class);
    target.courseCredit = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseCredit, "field 'courseCredit'", TextView.class);
    target.courseAuthor = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseAuthor, "field 'courseAuthor'", TextView.class);
    target.courseHospital = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseHospital, "field 'courseHospital'", TextView.class);
    target.courseDesc = finder.findRequiredViewAsType(source, R.id.fragment_detail_courseDesc, "field 'courseDesc'", TextView.class);
    target.coursePourse = finder.findRequiredViewAsType(source, R.id.fragment_detail_coursePourse, "field 'coursePourse'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseTitle = null;
    target.courseContent = null;
    target.courseCredit = null;
    target.courseAuthor = null;
    target.courseHospital = null;
    target.courseDesc = null;
    target.coursePourse = null;

    this.target = null;
  }
}
