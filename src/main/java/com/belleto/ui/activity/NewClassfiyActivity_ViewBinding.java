/*
 * Binds NewClassfiyActivity's views: the constructor looks up each required id through the Finder,
 * casts it and stores it on the target, and unbind nulls those fields and detaches the click
 * listeners.
 */
package com.belleto.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

/**
 * Looks up the bound views of NewClassfiyActivity in source; both top-bar buttons are wired to
 * target.onClick.
 */
public class NewClassfiyActivity_ViewBinding<T extends NewClassfiyActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  protected T target;

  /**
   * The two button views are kept here as well as on the target, so unbind can still detach their
   * listeners after the target fields are nulled.
   */
  private View topbarBtnLeftView;

  private View topbarBtnRightView;

  public NewClassfiyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this description if the layout lacks the id,
    // so a finished constructor never leaves a bound field null.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    topbarBtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and the list have no click handler, so a typed lookup is enough and no view is
    // retained for unbind.
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'topbarBtnRight' and method 'onClick'");
    target.topbarBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    topbarBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;
    target.mRecyclerView = null;

    topbarBtnLeftView.setOnClickListener(null);
    topbarBtnLeftView = null;
    topbarBtnRightView.setOnClickListener(null);
    topbarBtnRightView = null;

    this.target = null;
  }
}
