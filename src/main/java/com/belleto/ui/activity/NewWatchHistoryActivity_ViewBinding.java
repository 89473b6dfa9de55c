/*
 * Connects NewWatchHistoryActivity's annotated fields to the views found in source and forwards
 * clicks on the back, edit and delete views to its onClick. Every lookup is required, so a missing
 * id or a view of another type fails with the quoted field description. The three clickable views
 * are kept in fields so that unbind can remove their listeners. unbind nulls every target field
 * and may run only once.
 */
package com.belleto.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewWatchHistoryActivity_ViewBinding<T extends NewWatchHistoryActivity> implements Unbinder {
  protected T target;

  private View topbarBtnLeftView;

  private View topbarBtnRightView;

  private View deleteView;

  public NewWatchHistoryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.topbar_btn_left, "field 'topbarBtnLeft' and method 'onClick'");
    target.topbarBtnLeft = finder.castView(view, R.id.topbar_btn_left, "field 'topbarBtnLeft'", TextView.class);
    topbarBtnLeftView = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // dispatched, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarCenterTitle = finder.findRequiredViewAsType(source, R.id.topbar_center_title, "field 'topbarCenterTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topbar_btn_Right, "field 'topbarBtnRight' and method 'onClick'");
    target.topbarBtnRight = finder.castView(view, R.id.topbar_btn_Right, "field 'topbarBtnRight'", TextView.class);
    topbarBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_newWatchHistory_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.activity_newWatchHistory_delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = finder.castView(view, R.id.activity_newWatchHistory_delete, "field 'mDelete'", TextView.class);
    deleteView = view;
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
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarBtnLeft = null;
    target.topbarCenterTitle = null;
    target.topbarBtnRight = null;
    target.mRecyclerView = null;
    target.mDelete = null;

    // Listeners are removed as well, so the views no longer refer back to the activity.
    topbarBtnLeftView.setOnClickListener(null);
    topbarBtnLeftView = null;
    topbarBtnRightView.setOnClickListener(null);
    topbarBtnRightView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
