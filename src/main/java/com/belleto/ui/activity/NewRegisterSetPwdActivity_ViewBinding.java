/*
 * Binds the set-password screen's views into the activity. The back button and the register button
 * get debounced listeners that call onClick, while the title, the right button and both password
 * fields are only looked up and cast. unbind may run once: it nulls all six activity fields,
 * removes the listeners and clears the two kept views.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewRegisterSetPwdActivity_ViewBinding<T extends NewRegisterSetPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind, which must remove this listener; mLoginView serves the same role.
   */
  private View topbarBtnLeftView;

  private View mLoginView;

  public NewRegisterSetPwdActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    topbarBtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mCenterTitle'", TextView.class);
    target.topbarBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    // findRequiredViewAsType both finds and casts, failing with this description if the view is
    // absent or is not an EditText.
    target.mSetPwd = finder.findRequiredViewAsType(source, R.id.activity_new_register_setPwd, "field 'mSetPwd'", EditText.class);
    target.mSetPwdAgain = finder.findRequiredViewAsType(source, R.id.activity_new_register_setPwdAgain, "field 'mSetPwdAgain'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_new_register_login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.activity_new_register_login, "field 'mLogin'", TextView.class);
    mLoginView = view;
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
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.mCenterTitle = null;
    target.topbarBtnRight = null;
    target.mSetPwd = null;
    target.mSetPwdAgain = null;
    target.mLogin = null;

    topbarBtnLeftView.setOnClickListener(null);
    topbarBtnLeftView = null;
    mLoginView.setOnClickListener(null);
    mLoginView = null;

    this.target = null;
  }
}
