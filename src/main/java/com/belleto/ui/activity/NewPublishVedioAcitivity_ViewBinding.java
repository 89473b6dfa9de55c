/*
 * Connects NewPublishVedioAcitivity's view fields to the views in its layout and routes clicks on
 * five of them to the activity's onClick. The constructor looks up each view by id, failing with
 * the quoted field description if a view is missing or of the wrong type, and keeps the five
 * clickable views in fields so their listeners can be removed later. unbind undoes this: it nulls
 * every view field on the target, detaches the five listeners and drops the target, and it may run
 * only once.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvabex.view.CameraSurfaceView;
import com.belleto.ui.R;

public class NewPublishVedioAcitivity_ViewBinding<T extends NewPublishVedioAcitivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * This field and the four below hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view2131624463;

  private View view2131624481;

  private View view2131624479;

  private View view2131624482;

  private View view2131624486;

  /**
   * source is the object the views are searched in; it is passed through to each finder call.
   */
  public NewPublishVedioAcitivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mCreditText = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_creditText, "field 'mCreditText'", TextView.class);
    target.mCreditEditText = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_creditEditText, "field 'mCreditEditText'", EditText.class);
    target.mSurfaceView = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_surfaceView, "field 'mSurfaceView'", CameraSurfaceView.class);
    // Clickable views are fetched untyped first because the plain View is needed both for the
    // listener and for later clearing, and are then cast for the typed field.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    view2131624463 = view;
    // The debouncing listener drops rapid repeat clicks and passes the rest to onClick, whose
    // switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'topbarBtnRight' and method 'onClick'");
    target.topbarBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    view2131624481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_newPublishVideo_coverImage, "field 'coverImage' and method 'onClick'");
    target.coverImage = finder.castView(view, R.id.activity_newPublishVideo_coverImage, "field 'coverImage'", ImageView.class);
    view2131624479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_newPublishVideo_addVideo, "field 'addVideo' and method 'onClick'");
    target.addVideo = finder.castView(view, R.id.activity_newPublishVideo_addVideo, "field 'addVideo'", ImageView.class);
    view2131624482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.courseName = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_courseName, "field 'courseName'", EditText.class);
    target.auther = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_auther, "field 'auther'", EditText.class);
    target.hospital = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_hospital, "field 'hospital'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_newPublishVideo_classfiy, "field 'classfiy' and method 'onClick'");
    target.classfiy = finder.castView(view, R.id.activity_newPublishVideo_classfiy, "field 'classfiy'", TextView.class);
    view2131624486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.courseDesc = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_courseDesc, "field 'courseDesc'", EditText.class);
    target.coursePurpose = finder.findRequiredViewAsType(source, R.id.activity_newPublishVideo_coursePurpose, "field 'coursePurpose'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of working on a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCreditText = null;
    target.mCreditEditText = null;
    target.mSurfaceView = null;
    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;
    target.coverImage = null;
    target.addVideo = null;
    target.courseName = null;
    target.auther = null;
    target.hospital = null;
    target.classfiy = null;
    target.courseDesc = null;
    target.coursePurpose = null;

    // Removing the listeners stops these views from still pointing back at the activity after the
    // bindings are cleared.
    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624481.setOnClickListener(null);
    view2131624481 = null;
    view2131624479.setOnClickListener(null);
    view2131624479 = null;
    view2131624482.setOnClickListener(null);
    view2131624482 = null;
    view2131624486.setOnClickListener(null);
    view2131624486 = null;

    this.target = null;
  }
}
