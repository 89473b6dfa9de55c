/*
 * Binds the doctor information screen's views to fields of the target activity, and sends clicks
 * on eight of them to the activity's single onClick method. The constructor finds each view by
 * resource id in source through the Finder, casts it to TextView or EditText and stores it on the
 * target. Views that receive clicks are also kept in private fields here, so unbind can detach
 * their listeners later. unbind is meant to run once after the constructor: it clears each target
 * field and listener, then the target reference, and a second call throws.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class DoctorInformationActivity_ViewBinding<T extends DoctorInformationActivity> implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Views that got a click listener are held here, apart from the target's fields, so unbind can
   * remove each listener. This one is the top bar's left button.
   */
  private View mBtnLeftView;

  private View mUserGenderView;

  private View mUserProvinceView;

  private View mUserCityView;

  private View mUserDepartmentView;

  private View UserProfessorView;

  private View mUserSendView;

  private View mHospitalSelectView;

  public DoctorInformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text when source has no view with the id, so
    // binding stops at the first missing id. The one view found is then cast, stored on the
    // target, kept here and given a listener.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    mBtnLeftView = view;
    // Each clickable view gets its own DebouncingOnClickListener, which filters rapid repeat
    // clicks. All of these listeners forward to target.onClick, which tells the views apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in a field here,
    // because unbind has no listener to remove from them.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.activity_doctor_information_userName, "field 'mUserName'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userGender, "field 'mUserGender' and method 'onClick'");
    target.mUserGender = finder.castView(view, R.id.activity_doctor_information_userGender, "field 'mUserGender'", TextView.class);
    mUserGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userProvince, "field 'mUserProvince' and method 'onClick'");
    target.mUserProvince = finder.castView(view, R.id.activity_doctor_information_userProvince, "field 'mUserProvince'", TextView.class);
    mUserProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userCity, "field 'mUserCity' and method 'onClick'");
    target.mUserCity = finder.castView(view, R.id.activity_doctor_information_userCity, "field 'mUserCity'", TextView.class);
    mUserCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserHospital = finder.findRequiredViewAsType(source, R.id.activity_doctor_information_userHospital, "field 'mUserHospital'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userDepartment, "field 'mUserDepartment' and method 'onClick'");
    target.mUserDepartment = finder.castView(view, R.id.activity_doctor_information_userDepartment, "field 'mUserDepartment'", TextView.class);
    mUserDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the target field and the holder here use the unprefixed name UserProfessor, so a rename
    // must change both of them and the description text.
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userProfessor, "field 'UserProfessor' and method 'onClick'");
    target.UserProfessor = finder.castView(view, R.id.activity_doctor_information_userProfessor, "field 'UserProfessor'", TextView.class);
    UserProfessorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userSend, "field 'mUserSend' and method 'onClick'");
    target.mUserSend = finder.castView(view, R.id.activity_doctor_information_userSend, "field 'mUserSend'", TextView.class);
    mUserSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserProfessionalCertificate = finder.findRequiredViewAsType(source, R.id.activity_doctor_information_userProfessionalCertificate, "field 'mUserProfessionalCertificate'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_doctor_information_userHospitalSelect, "field 'mHospitalSelect' and method 'onClick'");
    target.mHospitalSelect = finder.castView(view, R.id.activity_doctor_information_userHospitalSelect, "field 'mHospitalSelect'", TextView.class);
    mHospitalSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is tested so that the null check and the field clearing use the same reference.
    // Null means unbind has already run.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the views once they are unbound.
    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mUserName = null;
    target.mUserGender = null;
    target.mUserProvince = null;
    target.mUserCity = null;
    target.mUserHospital = null;
    target.mUserDepartment = null;
    target.UserProfessor = null;
    target.mUserSend = null;
    target.mUserProfessionalCertificate = null;
    target.mHospitalSelect = null;

    // Each listener is removed before its holder is nulled. Every anonymous listener captures
    // target, so a listener left attached would keep the activity reachable from the view tree.
    mBtnLeftView.setOnClickListener(null);
    mBtnLeftView = null;
    mUserGenderView.setOnClickListener(null);
    mUserGenderView = null;
    mUserProvinceView.setOnClickListener(null);
    mUserProvinceView = null;
    mUserCityView.setOnClickListener(null);
    mUserCityView = null;
    mUserDepartmentView.setOnClickListener(null);
    mUserDepartmentView = null;
    UserProfessorView.setOnClickListener(null);
    UserProfessorView = null;
    mUserSendView.setOnClickListener(null);
    mUserSendView = null;
    mHospitalSelectView.setOnClickListener(null);
    mHospitalSelectView = null;

    // Nulling target last is what makes a second unbind throw the IllegalStateException above.
    this.target = null;
  }
}
