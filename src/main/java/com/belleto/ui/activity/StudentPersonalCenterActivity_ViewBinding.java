/*
 * Binds the views of a StudentPersonalCenterActivity to its fields through ButterKnife's Finder
 * and sends clicks on eleven of them to the activity's single onClick method. The constructor
 * looks up each required view in source, casts it and stores it on target. For each clickable view
 * it also keeps the view in a private field, so its listener can be removed later. unbind clears
 * every field the constructor set on target, detaches all eleven listeners and may be called only
 * once, since a second call throws.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;
import com.belleto.widget.CircleImageView;

/**
 * T is bounded by StudentPersonalCenterActivity so the constructor can assign the activity's view
 * fields and call its onClick directly, without casts.
 */
public class StudentPersonalCenterActivity_ViewBinding<T extends StudentPersonalCenterActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; unbind treats a null value here as
   * already unbound.
   */
  protected T target;

  /**
   * Each view field in this class keeps one clickable view only so that unbind can remove its
   * click listener; none is read for anything else.
   */
  private View view2131624463;

  private View view2131624681;

  private View view2131624687;

  private View view2131624695;

  private View view2131624697;

  private View view2131624699;

  private View view2131624683;

  private View view2131624685;

  private View view2131624689;

  private View view2131624691;

  private View view2131624693;

  /**
   * finder resolves every id against source, and each findRequiredView call fails if the view is
   * absent, so the layout must contain all ids listed here. The quoted descriptions are used only
   * in those failure messages.
   */
  public StudentPersonalCenterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A clickable view is found once as a plain View and then cast to the field's type, so the
    // same reference serves the field, the kept copy and the listener.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    view2131624463 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. All eleven
    // listeners forward to the same target.onClick, which must tell the clicks apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // call and keeps no reference for unbind.
    target.mCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mCenterTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_iconLL, "field 'mIconLL' and method 'onClick'");
    target.mIconLL = finder.castView(view, R.id.activity_student_personalCenter_iconLL, "field 'mIconLL'", LinearLayout.class);
    view2131624681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mUserName = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_userName, "field 'mUserName'", TextView.class);
    target.mRealName = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_realName, "field 'mRealName'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_id, "field 'mId' and method 'onClick'");
    target.mId = finder.castView(view, R.id.activity_student_personalCenter_id, "field 'mId'", LinearLayout.class);
    view2131624687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mGender = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_gender, "field 'mGender'", TextView.class);
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_phoneNum, "field 'mPhoneNum'", TextView.class);
    target.mHospital = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_relevancyHospital, "field 'mHospital'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_email, "field 'mEmail' and method 'onClick'");
    target.mEmail = finder.castView(view, R.id.activity_student_personalCenter_email, "field 'mEmail'", LinearLayout.class);
    view2131624695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_address, "field 'mAddress' and method 'onClick'");
    target.mAddress = finder.castView(view, R.id.activity_student_personalCenter_address, "field 'mAddress'", LinearLayout.class);
    view2131624697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_message, "field 'mMessage' and method 'onClick'");
    target.mMessage = finder.castView(view, R.id.activity_student_personalCenter_message, "field 'mMessage'", LinearLayout.class);
    view2131624699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // mIcon gets no listener of its own; of the icon views, only the mIconLL row receives click
    // handling.
    target.mIcon = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_icon, "field 'mIcon'", CircleImageView.class);
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_userNameLL, "field 'mUserNameLL' and method 'onClick'");
    target.mUserNameLL = finder.castView(view, R.id.activity_student_personalCenter_userNameLL, "field 'mUserNameLL'", LinearLayout.class);
    view2131624683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_realNameLL, "field 'mRealNameLL' and method 'onClick'");
    target.mRealNameLL = finder.castView(view, R.id.activity_student_personalCenter_realNameLL, "field 'mRealNameLL'", LinearLayout.class);
    view2131624685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_genderLL, "field 'mGenderLL' and method 'onClick'");
    target.mGenderLL = finder.castView(view, R.id.activity_student_personalCenter_genderLL, "field 'mGenderLL'", LinearLayout.class);
    view2131624689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_phoneNumLL, "field 'mPhoneNumLL' and method 'onClick'");
    target.mPhoneNumLL = finder.castView(view, R.id.activity_student_personalCenter_phoneNumLL, "field 'mPhoneNumLL'", LinearLayout.class);
    view2131624691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_personalCenter_relevancyHospitalLL, "field 'mHospitalLL' and method 'onClick'");
    target.mHospitalLL = finder.castView(view, R.id.activity_student_personalCenter_relevancyHospitalLL, "field 'mHospitalLL'", LinearLayout.class);
    view2131624693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // mIdNum, mEmailNum and mAddressNum are display-only and get no listener, unlike mId, mEmail
    // and mAddress above.
    target.mIdNum = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_idNum, "field 'mIdNum'", TextView.class);
    target.mEmailNum = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_emailNum, "field 'mEmailNum'", TextView.class);
    target.mAddressNum = finder.findRequiredViewAsType(source, R.id.activity_student_personalCenter_addressNum, "field 'mAddressNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the fields below can still be
    // cleared through the local. A second call finds the field null and throws
    // IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is cleared, including the display-only ones, so the
    // activity keeps no view references after unbinding.
    target.mBtnLeft = null;
    target.mCenterTitle = null;
    target.mBtnRight = null;
    target.mIconLL = null;
    target.mUserName = null;
    target.mRealName = null;
    target.mId = null;
    target.mGender = null;
    target.mPhoneNum = null;
    target.mHospital = null;
    target.mEmail = null;
    target.mAddress = null;
    target.mMessage = null;
    target.mIcon = null;
    target.mUserNameLL = null;
    target.mRealNameLL = null;
    target.mGenderLL = null;
    target.mPhoneNumLL = null;
    target.mHospitalLL = null;
    target.mIdNum = null;
    target.mEmailNum = null;
    target.mAddressNum = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the activity reachable through those views.
    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624681.setOnClickListener(null);
    view2131624681 = null;
    view2131624687.setOnClickListener(null);
    view2131624687 = null;
    view2131624695.setOnClickListener(null);
    view2131624695 = null;
    view2131624697.setOnClickListener(null);
    view2131624697 = null;
    view2131624699.setOnClickListener(null);
    view2131624699 = null;
    view2131624683.setOnClickListener(null);
    view2131624683 = null;
    view2131624685.setOnClickListener(null);
    view2131624685 = null;
    view2131624689.setOnClickListener(null);
    view2131624689 = null;
    view2131624691.setOnClickListener(null);
    view2131624691 = null;
    view2131624693.setOnClickListener(null);
    view2131624693 = null;
  }
}
