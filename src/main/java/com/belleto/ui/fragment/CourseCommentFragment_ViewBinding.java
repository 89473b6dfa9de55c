/*
 * Looks up each view the fragment binds by id in the given source, stores it in the matching
 * field, and routes clicks on the emoji and send views to the fragment's onClick. findRequiredView
 * and findRequiredViewAsType fail at once if an id is missing or has another type, and the message
 * names the quoted field. unbind reverses all of this and may run only once.
 */
package com.belleto.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleto.ui.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class CourseCommentFragment_ViewBinding<T extends CourseCommentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View emojiView;

  private View sendView;

  public CourseCommentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mListview = finder.findRequiredViewAsType(source, R.id.fragment_courseComment_listview, "field 'mListview'", PullToRefreshListView.class);
    view = finder.findRequiredView(source, R.id.fragment_courseComment_emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = finder.castView(view, R.id.fragment_courseComment_emoji, "field 'mEmoji'", ImageView.class);
    emojiView = view;
    // Repeat clicks arriving in the same main-thread pass as the first are ignored. The clicked
    // view goes to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditText = finder.findRequiredViewAsType(source, R.id.fragment_courseComment_editText, "field 'mEditText'", EmojiconEditText.class);
    view = finder.findRequiredView(source, R.id.fragment_courseComment_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.fragment_courseComment_send, "field 'mSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmojicons = finder.findRequiredViewAsType(source, R.id.fragment_courseComment_emojicons, "field 'mEmojicons'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListview = null;
    target.mEmoji = null;
    target.mEditText = null;
    target.mSend = null;
    target.mEmojicons = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the fragment.
    emojiView.setOnClickListener(null);
    emojiView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
