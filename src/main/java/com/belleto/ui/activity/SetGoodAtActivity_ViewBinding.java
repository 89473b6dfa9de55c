/*
 * Connects SetGoodAtActivity's annotated fields and its click handler to real views. The
 * constructor finds each required view in source, casts it, assigns it to the target's field, and
 * routes clicks on both top-bar buttons to target.onClick. The two button views are kept so that
 * unbind can detach their listeners. unbind clears every field and the target reference, and
 * calling it a second time throws IllegalStateException.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class SetGoodAtActivity_ViewBinding<T extends SetGoodAtActivity> implements Unbinder {
  protected T target;

  private View btnLeftView;
  private View btnRightView;

  public SetGoodAtActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method in that failure.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    btnLeftView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession
    // before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditText = finder.findRequiredViewAsType(source, R.id.activity_setGoodAt_editText, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mEditText = null;

    // Removing the listeners drops the views' references back to the activity through the click
    // callbacks.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    this.target = null;
  }
}
