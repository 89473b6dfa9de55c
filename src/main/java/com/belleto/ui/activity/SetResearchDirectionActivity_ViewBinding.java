/*
 * Looks up the activity's four views by id and assigns them to its fields. The two top-bar buttons
 * get debounced click listeners that forward to target.onClick. Those two views are kept so unbind
 * can remove their listeners. unbind then nulls every field it set.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class SetResearchDirectionActivity_ViewBinding<T extends SetResearchDirectionActivity> implements Unbinder {
  protected T target;

  /**
   * Left button kept for unbind; view2131624481 holds the right button the same way.
   */
  private View view2131624463;

  private View view2131624481;

  public SetResearchDirectionActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the message text names the
    // field and method it is needed for.
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'mBtnLeft'", TextView.class);
    view2131624463 = view;
    // The debouncing listener forwards to onClick, whose switch tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'mTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'mBtnRight'", TextView.class);
    view2131624481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditText = finder.findRequiredViewAsType(source, R.id.activity_setResearchDirection_editText, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLeft = null;
    target.mTitle = null;
    target.mBtnRight = null;
    target.mEditText = null;

    view2131624463.setOnClickListener(null);
    view2131624463 = null;
    view2131624481.setOnClickListener(null);
    view2131624481 = null;

    this.target = null;
  }
}
