/*
 * ButterKnife binding for RelevancyHospitalActivity: it looks up the required views in the given
 * source and assigns them to the activity's fields. It also routes clicks on the left top-bar
 * button, the add image and the send view to target.onClick through debouncing listeners. It keeps
 * references to the clicked views so unbind can detach their listeners and clear the fields.
 */
package com.belleto.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class RelevancyHospitalActivity_ViewBinding<T extends RelevancyHospitalActivity> implements Unbinder {
  protected T target;

  private View btnLeftView;

  private View addView;

  private View sendView;

  /**
   * Each findRequiredView fails with the given description if the ID is missing, so the layout
   * must contain all six views.
   */
  public RelevancyHospitalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    btnLeftView = view;
    // DebouncingOnClickListener passes the click to target.onClick; the view ID tells onClick
    // which control was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_relevancy_hospital_add, "field 'mAdd' and method 'onClick'");
    target.mAdd = finder.castView(view, R.id.activity_relevancy_hospital_add, "field 'mAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_relevancy_hospital_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The send view only gets a click handler and is not assigned to any activity field.
    view = finder.findRequiredView(source, R.id.activity_relevancy_hospital_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mAdd = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    addView.setOnClickListener(null);
    addView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
