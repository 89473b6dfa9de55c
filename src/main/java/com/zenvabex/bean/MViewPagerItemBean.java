/*
 * Groups the SwipeRefreshLayout, RecyclerView and MainRecyclerViewAdapter that belong to one pager
 * page, so page code can reach all three through one object.
 */
package com.zenvabex.bean;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belleto.adapter.MainRecyclerViewAdapter;

public class MViewPagerItemBean {
    /**
     * Package-private unlike the other two fields, so classes in com.zenvabex.bean can read it
     * without the getter.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private MainRecyclerViewAdapter adapter;

    public SwipeRefreshLayout getmSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public MainRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MainRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }
}
