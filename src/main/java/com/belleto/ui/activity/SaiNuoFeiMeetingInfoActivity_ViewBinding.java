/*
 * Connects SaiNuoFeiMeetingInfoActivity's annotated fields and click handlers to its layout. The
 * constructor finds each view by id, casts it to the field's type and assigns it on the target.
 * For the four clickable views it also installs a listener that forwards to the activity's onClick
 * methods. Those four views are kept here so unbind can detach their listeners; unbind then clears
 * every field and the target, and may run only once.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class SaiNuoFeiMeetingInfoActivity_ViewBinding<T extends SaiNuoFeiMeetingInfoActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  private View topbarBtnLeftView;

  private View mCityView;

  private View mSubmitView;

  private View mShowCityView;

  /**
   * Each lookup passes a description naming the field and method, which Butter Knife puts in the
   * exception it throws when a required view is not in source.
   */
  public SaiNuoFeiMeetingInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used instead of findRequiredViewAsType wherever the same
    // view also needs a click listener.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    topbarBtnLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run after the
    // first, so a quick double tap on back or submit runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    target.topbarBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    target.mSalemanName = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_salemanName, "field 'mSalemanName'", EditText.class);
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_phoneNum, "field 'mPhoneNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_sainuofei_meetingInfo_city, "field 'mCity' and method 'onClick'");
    target.mCity = finder.castView(view, R.id.activity_sainuofei_meetingInfo_city, "field 'mCity'", EditText.class);
    mCityView = view;
    // The city field is routed to the no-argument onClick, which only resets isDismiss, not to the
    // switch in onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mHospital = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_hospital, "field 'mHospital'", EditText.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_email, "field 'mEmail'", EditText.class);
    target.mHumanNum = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_humanNum, "field 'mHumanNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_sainuofei_meetingInfo_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.activity_sainuofei_meetingInfo_submit, "field 'mSubmit'", TextView.class);
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mllCity = finder.findRequiredViewAsType(source, R.id.activity_sainuofei_meetingInfo_llCity, "field 'mllCity'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.activity_sainuofei_meetingInfo_showCity, "field 'mShowCity' and method 'onClick'");
    target.mShowCity = finder.castView(view, R.id.activity_sainuofei_meetingInfo_showCity, "field 'mShowCity'", ImageView.class);
    mShowCityView = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;
    target.mSalemanName = null;
    target.mPhoneNum = null;
    target.mCity = null;
    target.mHospital = null;
    target.mEmail = null;
    target.mHumanNum = null;
    target.mSubmit = null;
    target.mllCity = null;
    target.mShowCity = null;

    // Listeners are removed from the stored views so they no longer reference the activity.
    topbarBtnLeftView.setOnClickListener(null);
    topbarBtnLeftView = null;
    mCityView.setOnClickListener(null);
    mCityView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
    mShowCityView.setOnClickListener(null);
    mShowCityView = null;

    this.target = null;
  }
}
