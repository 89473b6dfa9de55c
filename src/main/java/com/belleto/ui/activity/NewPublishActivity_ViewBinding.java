/*
 * Binds the four controls of NewPublishActivity. The constructor finds each id through the Finder,
 * casts it onto the target's field and routes its clicks through a debounced listener to
 * target.onClick, so that one handler tells the controls apart by view id. unbind clears the
 * fields and the listeners.
 */
package com.belleto.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belleto.ui.R;

public class NewPublishActivity_ViewBinding<T extends NewPublishActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  /**
   * Each control's view is held separately, so its listener can still be removed after the
   * matching target field is set to null.
   */
  private View dynamicView;

  private View zhiboView;

  private View courseView;

  private View finishView;

  public NewPublishActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.activity_new_publish_dynamic, "field 'publishDynamic' and method 'onClick'");
    // castView fails if the view at this id is not a TextView, and the message names the field.
    target.publishDynamic = finder.castView(view, R.id.activity_new_publish_dynamic, "field 'publishDynamic'", TextView.class);
    dynamicView = view;
    // The debouncing listener keeps rapid repeated taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_publish_zhibo, "field 'publishZhibo' and method 'onClick'");
    target.publishZhibo = finder.castView(view, R.id.activity_new_publish_zhibo, "field 'publishZhibo'", TextView.class);
    zhiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_publish_course, "field 'publishCourse' and method 'onClick'");
    target.publishCourse = finder.castView(view, R.id.activity_new_publish_course, "field 'publishCourse'", TextView.class);
    courseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_publish_finish, "field 'publishFinish' and method 'onClick'");
    // Unlike the three text options, the finish control is cast to ImageView.
    target.publishFinish = finder.castView(view, R.id.activity_new_publish_finish, "field 'publishFinish'", ImageView.class);
    finishView = view;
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
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishDynamic = null;
    target.publishZhibo = null;
    target.publishCourse = null;
    target.publishFinish = null;

    // Listeners are removed so the released views no longer call back into the target.
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    zhiboView.setOnClickListener(null);
    zhiboView = null;
    courseView.setOnClickListener(null);
    courseView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
