/*
 * Looks up each view behind the activity's bound fields, casts it to the field's type and stores
 * it on the activity. It routes clicks on the back, next and resend views to the activity's
 * onClick. Those three clickable views are also kept here so unbind can detach their listeners.
 * unbind clears every field it set on the activity, the listeners and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.belleto.ui.R;

public class NewRegisterVerifyActivity_ViewBinding<T extends NewRegisterVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Holds a clickable view only so unbind can clear its listener.
   */
  private View view2131624463;

  private View view2131624501;

  private View view2131624503;

  public NewRegisterVerifyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the error raised when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    view2131624463 = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick with the clicked
    // view, and onClick branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field are looked up and cast in one call.
    target.mCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mCenterTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_new_registerVerify_phoneNum, "field 'mPhoneNum'", TextView.class);
    target.mSendNum = finder.findRequiredViewAsType(source, R.id.activity_new_registerVerify_sendNum, "field 'mSendNum'", GridPasswordView.class);
    view = finder.findRequiredView(source, R.id.activity_new_registerVerify_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.activity_new_registerVerify_next, "field 'mNext'", TextView.class);
    view2131624501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSecond = finder.findRequiredViewAsType(source, R.id.activity_new_registerVerify_second, "field 'mSecond'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_new_registerVerify_reSend, "field 'mReSend' and method 'onClick'");
    target.mReSend = finder.castView(view, R.id.activity_new_registerVerify_reSend, "field 'mReSend'", TextView.class);
    view2131624503 = view;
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
    // A null target means unbind already ran, so a repeat call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mCenterTitle = null;
    target.mBtnRight = null;
    target.mPhoneNum = null;
    target.mSendNum = null;
    target.mNext = null;
    target.mSecond = null;
    target.mReSend = null;

    // Detaching the listeners removes their references to the target activity held by the views.
    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624501.setOnClickListener(null);
    view2131624501 = null;
    view2131624503.setOnClickListener(null);
    view2131624503 = null;

    // Clearing the target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
