/*
 * Binds the views of a doctor profile screen to fields on a DoctorPersonalCenterActivity and sends
 * taps on the top-bar buttons and profile rows to its single onClick method. The constructor looks
 * up each view by resource id through the Finder and stores it on the target. For every clickable
 * view it also keeps a private reference here, so the listener can be removed later. unbind undoes
 * all of this: it nulls each target field, detaches each stored listener and drops the target, so
 * the constructor must run first and unbind only once.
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
 * The bound on T lets a subclass of the activity reuse this binding; every field it writes on the
 * target must be visible from this package, since the writes are direct field assignments.
 */
public class DoctorPersonalCenterActivity_ViewBinding<T extends DoctorPersonalCenterActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value is how unbind tells that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * These sixteen fields, through mMessageView, track exactly the views that get a click listener
   * below. Views bound only for display (title, icon, text values) have no listener to remove, so
   * they are not tracked here.
   */
  private View mBtnLeftView;
  private View mBtnRightView;
  private View mIconLLView;
  private View mUserNameLLView;
  private View mRealNameLLView;
  private View mIdView;
  private View mGenderLLView;
  private View mHospitalLLView;
  private View mDepartmentLLView;
  private View mProfessorLLView;
  private View mProfessionalCertificateLLView;
  private View mPhoneNumLLView;
  private View mResearchDirectionLLView;
  private View mEmailView;
  private View mAddressView;
  private View mMessageView;

  /**
   * source is the object the Finder searches for views. Each required lookup fails with an
   * exception when the id is absent, and the quoted description becomes part of that error.
   * Lookups run in order, so a missing view stops binding partway and leaves only the earlier
   * fields set.
   */
  public DoctorPersonalCenterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Lookup and cast are split for clickable views so the same raw View can be cast into the
    // target field and also kept in mBtnLeftView for listener removal in unbind.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    mBtnLeftView = view;
    // Every listener below forwards the tapped view to the same target.onClick, so that method has
    // to tell the buttons and rows apart by the view's id. The debouncing base class keeps rapid
    // repeated taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title only displays text and gets no listener, so one combined find-and-cast call is
    // enough and no View reference is kept.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    mBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar image is bound for display only; taps are caught by the enclosing row mIconLL
    // bound next, not by the image itself.
    target.mIcon = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_icon, "field 'mIcon'", CircleImageView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_iconLL, "field 'mIconLL' and method 'onClick'");
    target.mIconLL = finder.castView(view, R.id.activity_doctor_personalCenter_iconLL, "field 'mIconLL'", LinearLayout.class);
    mIconLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Most profile entries come in pairs: a TextView showing the value and a LinearLayout row that
    // takes the tap, as with mUserName and mUserNameLL here.
    target.mUserName = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_userName, "field 'mUserName'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_userNameLL, "field 'mUserNameLL' and method 'onClick'");
    target.mUserNameLL = finder.castView(view, R.id.activity_doctor_personalCenter_userNameLL, "field 'mUserNameLL'", LinearLayout.class);
    mUserNameLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRealName = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_realName, "field 'mRealName'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_realNameLL, "field 'mRealNameLL' and method 'onClick'");
    target.mRealNameLL = finder.castView(view, R.id.activity_doctor_personalCenter_realNameLL, "field 'mRealNameLL'", LinearLayout.class);
    mRealNameLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the paired entries, the id row is bound directly as a LinearLayout under mId; the
    // TextView showing its value, mIdNum, is bound at the end of the constructor.
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_id, "field 'mId' and method 'onClick'");
    target.mId = finder.castView(view, R.id.activity_doctor_personalCenter_id, "field 'mId'", LinearLayout.class);
    mIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGender = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_gender, "field 'mGender'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_genderLL, "field 'mGenderLL' and method 'onClick'");
    target.mGenderLL = finder.castView(view, R.id.activity_doctor_personalCenter_genderLL, "field 'mGenderLL'", LinearLayout.class);
    mGenderLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHospital = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_hospital, "field 'mHospital'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_hospitalLL, "field 'mHospitalLL' and method 'onClick'");
    target.mHospitalLL = finder.castView(view, R.id.activity_doctor_personalCenter_hospitalLL, "field 'mHospitalLL'", LinearLayout.class);
    mHospitalLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDepartment = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_department, "field 'mDepartment'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_departmentLL, "field 'mDepartmentLL' and method 'onClick'");
    target.mDepartmentLL = finder.castView(view, R.id.activity_doctor_personalCenter_departmentLL, "field 'mDepartmentLL'", LinearLayout.class);
    mDepartmentLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProfessor = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_professor, "field 'mProfessor'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_professorLL, "field 'mProfessorLL' and method 'onClick'");
    target.mProfessorLL = finder.castView(view, R.id.activity_doctor_personalCenter_professorLL, "field 'mProfessorLL'", LinearLayout.class);
    mProfessorLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The certificate entry follows the same pair pattern: the value TextView is display-only and
    // the LinearLayout row receives the click.
    target.mProfessionalCertificate = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_ProfessionalCertificate, "field 'mProfessionalCertificate'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_ProfessionalCertificateLL, "field 'mProfessionalCertificateLL' and method 'onClick'");
    target.mProfessionalCertificateLL = finder.castView(view, R.id.activity_doctor_personalCenter_ProfessionalCertificateLL, "field 'mProfessionalCertificateLL'", LinearLayout.class);
    mProfessionalCertificateLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_phoneNum, "field 'mPhoneNum'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_phoneNumLL, "field 'mPhoneNumLL' and method 'onClick'");
    target.mPhoneNumLL = finder.castView(view, R.id.activity_doctor_personalCenter_phoneNumLL, "field 'mPhoneNumLL'", LinearLayout.class);
    mPhoneNumLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mResearchDirection = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_ResearchDirection, "field 'mResearchDirection'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_ResearchDirectionLL, "field 'mResearchDirectionLL' and method 'onClick'");
    target.mResearchDirectionLL = finder.castView(view, R.id.activity_doctor_personalCenter_ResearchDirectionLL, "field 'mResearchDirectionLL'", LinearLayout.class);
    mResearchDirectionLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mEmail is again a clickable LinearLayout rather than a text field; its displayed value is
    // mEmailNum, bound after the listeners.
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_email, "field 'mEmail' and method 'onClick'");
    target.mEmail = finder.castView(view, R.id.activity_doctor_personalCenter_email, "field 'mEmail'", LinearLayout.class);
    mEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_address, "field 'mAddress' and method 'onClick'");
    target.mAddress = finder.castView(view, R.id.activity_doctor_personalCenter_address, "field 'mAddress'", LinearLayout.class);
    mAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message row has a listener but no value TextView is bound for it in this constructor.
    view = finder.findRequiredView(source, R.id.activity_doctor_personalCenter_message, "field 'mMessage' and method 'onClick'");
    target.mMessage = finder.castView(view, R.id.activity_doctor_personalCenter_message, "field 'mMessage'", LinearLayout.class);
    mMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The value TextViews for the id, email and address rows are bound last, with no listeners;
    // they rely on the same required lookup and fail the same way when missing.
    target.mIdNum = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_idNum, "field 'mIdNum'", TextView.class);
    target.mEmailNum = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_emailNum, "field 'mEmailNum'", TextView.class);
    target.mAddressNum = finder.findRequiredViewAsType(source, R.id.activity_doctor_personalCenter_addressNum, "field 'mAddressNum'", TextView.class);
  }

  /**
   * Releases every binding made by the constructor; after it returns this object holds no
   * references to the activity or its views.
   */
  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at the very end while the method still writes
    // through the same reference. A second call finds null here and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the activity from holding its views after unbinding; any
    // later use of a field such as mTitle would then fail with a NullPointerException instead of
    // touching a detached view.
    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mIcon = null;
    target.mIconLL = null;
    target.mUserName = null;
    target.mUserNameLL = null;
    target.mRealName = null;
    target.mRealNameLL = null;
    target.mId = null;
    target.mGender = null;
    target.mGenderLL = null;
    target.mHospital = null;
    target.mHospitalLL = null;
    target.mDepartment = null;
    target.mDepartmentLL = null;
    target.mProfessor = null;
    target.mProfessorLL = null;
    target.mProfessionalCertificate = null;
    target.mProfessionalCertificateLL = null;
    target.mPhoneNum = null;
    target.mPhoneNumLL = null;
    target.mResearchDirection = null;
    target.mResearchDirectionLL = null;
    target.mEmail = null;
    target.mAddress = null;
    target.mMessage = null;
    target.mIdNum = null;
    target.mEmailNum = null;
    target.mAddressNum = null;

    // Each anonymous listener captured the constructor's target, so a view left with its listener
    // would keep the activity reachable; clearing the listener first and then the tracked
    // reference breaks that link for all sixteen clickable views.
    mBtnLeftView.setOnClickListener(null);
    mBtnLeftView = null;
    mBtnRightView.setOnClickListener(null);
    mBtnRightView = null;
    mIconLLView.setOnClickListener(null);
    mIconLLView = null;
    mUserNameLLView.setOnClickListener(null);
    mUserNameLLView = null;
    mRealNameLLView.setOnClickListener(null);
    mRealNameLLView = null;
    mIdView.setOnClickListener(null);
    mIdView = null;
    mGenderLLView.setOnClickListener(null);
    mGenderLLView = null;
    mHospitalLLView.setOnClickListener(null);
    mHospitalLLView = null;
    mDepartmentLLView.setOnClickListener(null);
    mDepartmentLLView = null;
    mProfessorLLView.setOnClickListener(null);
    mProfessorLLView = null;
    mProfessionalCertificateLLView.setOnClickListener(null);
    mProfessionalCertificateLLView = null;
    mPhoneNumLLView.setOnClickListener(null);
    mPhoneNumLLView = null;
    mResearchDirectionLLView.setOnClickListener(null);
    mResearchDirectionLLView = null;
    mEmailView.setOnClickListener(null);
    mEmailView = null;
    mAddressView.setOnClickListener(null);
    mAddressView = null;
    mMessageView.setOnClickListener(null);
    mMessageView = null;

    // Cleared last so that a second call to unbind fails at the null check instead of running the
    // teardown again.
    this.target = null;
  }
}
