/*
 * Fills PendingActivity's annotated fields from the views in source and routes clicks on the back
 * and re-edit views to its onClick; the other six views are only assigned. Each lookup is
 * required, so a missing id or a wrong view type fails with the quoted description. Only the two
 * clickable views are kept here, because unbind must detach their listeners. unbind nulls all
 * eight fields and throws if called a second time.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class PendingActivity_ViewBinding<T extends PendingActivity> implements Unbinder {
  protected T target;

  private View topbarBtnLeftView;

  private View reEditView;

  public PendingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    topbarBtnLeftView = view;
    // The debouncing listener ignores further clicks until the current one is dispatched, so a
    // double tap on back cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    // The right top-bar button is bound but gets no click handler.
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mNowPinding = finder.findRequiredViewAsType(source, R.id.activity_pending_nowPinding, "field 'mNowPinding'", LinearLayout.class);
    target.mPindingSuccess = finder.findRequiredViewAsType(source, R.id.activity_pending_pindingSuccess, "field 'mPindingSuccess'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.activity_pending_reEdit, "field 'mReEdit' and method 'onClick'");
    target.mReEdit = finder.castView(view, R.id.activity_pending_reEdit, "field 'mReEdit'", TextView.class);
    reEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPindingFailed = finder.findRequiredViewAsType(source, R.id.activity_pending_pindingFailed, "field 'mPindingFailed'", LinearLayout.class);
    target.mNum = finder.findRequiredViewAsType(source, R.id.activity_pending_pindingSuccess_num, "field 'mNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mNowPinding = null;
    target.mPindingSuccess = null;
    target.mReEdit = null;
    target.mPindingFailed = null;
    target.mNum = null;

    topbarBtnLeftView.setOnClickListener(null);
    topbarBtnLeftView = null;
    reEditView.setOnClickListener(null);
    reEditView = null;

    // Clearing target is what makes a repeated unbind hit the IllegalStateException above.
    this.target = null;
  }
}
