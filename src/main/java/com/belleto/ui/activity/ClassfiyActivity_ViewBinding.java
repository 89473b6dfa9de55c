/*
 * Binds ClassfiyActivity's three top-bar TextViews from the given source and routes clicks on the
 * left and right buttons to the activity's onClick through ButterKnife's
 * DebouncingOnClickListener. The two clickable views are kept so unbind can detach their
 * listeners. unbind then clears the bound fields and may be called only once.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class ClassfiyActivity_ViewBinding<T extends ClassfiyActivity> implements Unbinder {
  protected T target;

  private View view2131624463;

  private View view2131624481;

  public ClassfiyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the view is missing, so the layout
    // must contain each bound id.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    view2131624463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is bound without a click listener, so only two views are stored for unbind.
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'topbarBtnRight' and method 'onClick'");
    target.topbarBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    view2131624481 = view;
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
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;

    // Listeners are removed before the stored views are released, so the views no longer call into
    // the activity.
    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624481.setOnClickListener(null);
    view2131624481 = null;

    this.target = null;
  }
}
