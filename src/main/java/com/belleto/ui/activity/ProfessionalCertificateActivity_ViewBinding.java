/*
 * Binds ProfessionalCertificateActivity's views. The constructor finds each view by id in source,
 * stores it in the matching activity field, and attaches click listeners to the back and send
 * views that call the activity's onClick. unbind undoes this once by clearing the fields and
 * listeners.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class ProfessionalCertificateActivity_ViewBinding<T extends ProfessionalCertificateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the back button's click listener; view2131624532 does the same
   * for the send button.
   */
  private View view2131624463;

  private View view2131624532;

  public ProfessionalCertificateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    view2131624463 = view;
    // doClick passes the clicked view on, so onClick picks the action from its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    target.mCertificateNum = finder.findRequiredViewAsType(source, R.id.activity_professional_certificate_num, "field 'mCertificateNum'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_professional_certificate_send, "field 'mCertificateSend' and method 'onClick'");
    target.mCertificateSend = finder.castView(view, R.id.activity_professional_certificate_send, "field 'mCertificateSend'", TextView.class);
    view2131624532 = view;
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
    // target is nulled at the end of unbind, so a second call throws here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mCertificateNum = null;
    target.mCertificateSend = null;

    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624532.setOnClickListener(null);
    view2131624532 = null;

    this.target = null;
  }
}
