/*
 * An abstract ListView subclass with its own scroll listener type, whose callbacks receive this
 * view as a PLA_AbsListView. setOnScrollListener wraps the given listener in a platform
 * AbsListView.OnScrollListener, which forwards each callback with the same arguments.
 */
package com.belleto.widget.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 可滚动列表: 提供 PLA_AbsListView.OnScrollListener, 回调里传回本控件自身.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动回调
     */
    public interface OnScrollListener {
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Replaces any scroll listener set earlier. listener must not be null, because the wrapper
     * calls it without checking.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
