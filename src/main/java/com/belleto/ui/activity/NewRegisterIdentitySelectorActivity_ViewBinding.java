/*
 * Binds the identity selector's back button, title, right button, and its student and doctor
 * images to the activity's fields. Clicks on the back button and both images are sent to the
 * activity's onClick. unbind reverses this once: it nulls the activity's fields, removes the three
 * listeners and drops the target, and a second call throws.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewRegisterIdentitySelectorActivity_ViewBinding<T extends NewRegisterIdentitySelectorActivity> implements Unbinder {
  protected T target;

  private View mBtnLeftView;

  /**
   * Held so unbind can remove the click listener; the title and right button get no listener and
   * so have no such field.
   */
  private View mStudentView;

  private View mDoctorView;

  public NewRegisterIdentitySelectorActivity_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    mBtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    // A missing or wrongly typed view makes findRequiredView or castView fail with a message built
    // from this description.
    view = finder.findRequiredView(source, R.id.activity_newRegister_idSelector_student, "field 'mStudent' and method 'onClick'");
    target.mStudent = finder.castView(view, R.id.activity_newRegister_idSelector_student, "field 'mStudent'", ImageView.class);
    mStudentView = view;
    // Both images share the activity's onClick, which chooses the next screen by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_newRegister_idSelector_doctor, "field 'mDoctor' and method 'onClick'");
    target.mDoctor = finder.castView(view, R.id.activity_newRegister_idSelector_doctor, "field 'mDoctor'", ImageView.class);
    mDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mStudent = null;
    target.mDoctor = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // target.
    mBtnLeftView.setOnClickListener(null);
    mBtnLeftView = null;
    mStudentView.setOnClickListener(null);
    mStudentView = null;
    mDoctorView.setOnClickListener(null);
    mDoctorView = null;

    this.target = null;
  }
}
