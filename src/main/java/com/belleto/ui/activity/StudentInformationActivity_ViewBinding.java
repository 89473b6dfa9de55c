/*
 * Looks up each view that the activity declares with @BindView and casts it to the field's type;
 * the Finder fails if a required view is absent. The three clickable views also get a debouncing
 * click listener that forwards to the activity's onClick, and they are kept in fields so unbind()
 * can detach those listeners. unbind() nulls every bound field and may run only once.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class StudentInformationActivity_ViewBinding<T extends StudentInformationActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so unbind() can remove its listener; the next two view fields do the
   * same for the hospital row and the send button.
   */
  private View view2131624463;

  private View view2131624679;

  private View view2131624680;

  public StudentInformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView, so the same View object is both
    // assigned to the field and given a listener; fields without a click handler use
    // findRequiredViewAsType in one step.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    view2131624463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mRealName = finder.findRequiredViewAsType(source, R.id.activity_student_information_realName, "field 'mRealName'", EditText.class);
    target.mGender = finder.findRequiredViewAsType(source, R.id.activity_student_information_gender, "field 'mGender'", EditText.class);
    target.mId = finder.findRequiredViewAsType(source, R.id.activity_student_information_id, "field 'mId'", EditText.class);
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_student_information_phoneNum, "field 'mPhoneNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_student_information_relationHospital, "field 'mRelationHospital' and method 'onClick'");
    target.mRelationHospital = finder.castView(view, R.id.activity_student_information_relationHospital, "field 'mRelationHospital'", LinearLayout.class);
    view2131624679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_student_information_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.activity_student_information_send, "field 'mSend'", TextView.class);
    view2131624680 = view;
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
    // A null target means unbind() already ran, so a second call throws here instead of touching
    // the cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mRealName = null;
    target.mGender = null;
    target.mId = null;
    target.mPhoneNum = null;
    target.mRelationHospital = null;
    target.mSend = null;

    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624679.setOnClickListener(null);
    view2131624679 = null;
    view2131624680.setOnClickListener(null);
    view2131624680 = null;

    this.target = null;
  }
}
