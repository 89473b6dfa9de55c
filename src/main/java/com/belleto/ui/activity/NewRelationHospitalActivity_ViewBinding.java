/*
 * Looks up each view behind NewRelationHospitalActivity's bound fields, casts it and stores it on
 * the activity. It routes clicks on the back, add and send views to the activity's onClick through
 * debouncing listeners. Those three views are kept in fields so unbind can detach their listeners.
 * unbind nulls the activity's fields, the listeners and the target, and a second call throws
 * IllegalStateException.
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

public class NewRelationHospitalActivity_ViewBinding<T extends NewRelationHospitalActivity> implements Unbinder {
  protected T target;

  /**
   * Holds a clickable view only so unbind can clear its listener.
   */
  private View view2131624463;

  private View view2131624504;

  private View view2131624506;

  public NewRelationHospitalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names the field and method and appears in the error when the view is absent.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    view2131624463 = view;
    // Each click is debounced and then passed to onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    target.topbarBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_new_relevancy_hospital_add, "field 'mHospitalAdd' and method 'onClick'");
    target.mHospitalAdd = finder.castView(view, R.id.activity_new_relevancy_hospital_add, "field 'mHospitalAdd'", ImageView.class);
    view2131624504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list view needs only a field, so lookup and cast happen in one call.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_new_relevancy_hospital_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.activity_new_relevancy_hospital_send, "field 'mHospitalSend' and method 'onClick'");
    target.mHospitalSend = finder.castView(view, R.id.activity_new_relevancy_hospital_send, "field 'mHospitalSend'", TextView.class);
    view2131624506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;
    target.mHospitalAdd = null;
    target.mRecyclerView = null;
    target.mHospitalSend = null;

    // Detaching the listeners drops the views' references to the target activity.
    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624504.setOnClickListener(null);
    view2131624504 = null;
    view2131624506.setOnClickListener(null);
    view2131624506 = null;

    this.target = null;
  }
}
