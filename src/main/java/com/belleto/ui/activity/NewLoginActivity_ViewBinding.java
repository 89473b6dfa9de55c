/*
 * Fills NewLoginActivity's bound view fields from the given source and connects each clickable
 * view to the activity's onClick. The constructor does all the binding; unbind later clears the
 * fields and listeners, and can run only once.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewLoginActivity_ViewBinding<T extends NewLoginActivity> implements Unbinder {
  protected T target;

  /**
   * These fields keep the five clickable views so that unbind can detach their listeners after the
   * activity's own fields have been set to null.
   */
  private View view2131624466;

  private View view2131624471;

  private View view2131624472;

  private View view2131624473;

  private View view2131624468;

  public NewLoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required-view lookups fail at bind time if the layout lacks the view or its type does
    // not match; the quoted text names the field in that error.
    target.mUserName = finder.findRequiredViewAsType(source, R.id.activity_new_login_userName, "field 'mUserName'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_new_login_userHistoryName, "field 'mUserHistoryName' and method 'onClick'");
    target.mUserHistoryName = finder.castView(view, R.id.activity_new_login_userHistoryName, "field 'mUserHistoryName'", ImageView.class);
    view2131624468 = view;
    // Each listener passes the click on to the shared onClick. The debouncing base class ignores
    // repeated taps that come too quickly, so one tap cannot start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserPwd = finder.findRequiredViewAsType(source, R.id.activity_new_login_userPwd, "field 'mUserPwd'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_new_login_go, "field 'mLoginGo' and method 'onClick'");
    target.mLoginGo = finder.castView(view, R.id.activity_new_login_go, "field 'mLoginGo'", TextView.class);
    view2131624471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_login_forgetPwd, "field 'mForgetPwd' and method 'onClick'");
    target.mForgetPwd = finder.castView(view, R.id.activity_new_login_forgetPwd, "field 'mForgetPwd'", TextView.class);
    view2131624472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_login_register, "field 'mRegister' and method 'onClick'");
    target.mRegister = finder.castView(view, R.id.activity_new_login_register, "field 'mRegister'", TextView.class);
    view2131624473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_login_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.activity_new_login_back, "field 'mBack'", ImageView.class);
    view2131624466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider only anchors the history popup, so it gets no click listener.
    target.mLine = finder.findRequiredView(source, R.id.activity_new_login_line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserName = null;
    target.mUserHistoryName = null;
    target.mUserPwd = null;
    target.mLoginGo = null;
    target.mForgetPwd = null;
    target.mRegister = null;
    target.mBack = null;
    target.mLine = null;

    // Removing the listeners drops their references to the activity through the captured target.
    view2131624468.setOnClickListener(null);
    view2131624468 = null;
    view2131624471.setOnClickListener(null);
    view2131624471 = null;
    view2131624472.setOnClickListener(null);
    view2131624472 = null;
    view2131624473.setOnClickListener(null);
    view2131624473 = null;
    view2131624466.setOnClickListener(null);
    view2131624466 = null;

    this.target = null;
  }
}
