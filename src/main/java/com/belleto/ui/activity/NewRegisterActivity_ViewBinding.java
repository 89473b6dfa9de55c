/*
 * Looks up the register screen's views in a source object through a Finder and stores them into
 * the target activity's fields. Clicks on the back button, the send button and the read text are
 * all routed to the target's single onClick. The constructor does all binding at once, and unbind
 * undoes it exactly once by nulling the fields and detaching the listeners.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewRegisterActivity_ViewBinding<T extends NewRegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from this view; the two view fields below serve
   * the same role.
   */
  private View mBtnLeftView;

  private View mSendView;

  private View mReadView;

  public NewRegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the id is absent from the
    // source, so binding stops here when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    mBtnLeftView = view;
    // The debouncing listener drops clicks arriving in quick succession and forwards the rest to
    // the activity's onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.activity_new_login_register_phoneNum, "field 'mPhoneNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_new_register_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.activity_new_register_send, "field 'mSend'", TextView.class);
    mSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_register_read, "field 'mRead' and method 'onClick'");
    target.mRead = finder.castView(view, R.id.activity_new_register_read, "field 'mRead'", TextView.class);
    mReadView = view;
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
    // A second unbind call reaches this check and throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mPhoneNum = null;
    target.mSend = null;
    target.mRead = null;

    mBtnLeftView.setOnClickListener(null);
    mBtnLeftView = null;
    mSendView.setOnClickListener(null);
    mSendView = null;
    mReadView.setOnClickListener(null);
    mReadView = null;

    this.target = null;
  }
}
