/*
 * Fragment base that binds ButterKnife fields to the inflated view before any setup hook runs.
 * onAttach keeps both the Context and the host Activity, and onCreateView inflates and binds
 * rootView. onActivityCreated then runs the three hooks in order.
 */
package com.zenvabex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 模板基类：onCreateView 加载 getLayout() 并绑定 ButterKnife，
 * onActivityCreated 中依次 initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Activity mActivity;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // getActivity is already set when onAttach runs, so mActivity refers to the host from here
        // on.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        // Binds against rootView because the fragment's views live in its own hierarchy, not the
        // activity's.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run after the view is bound, so initView can use bound fields directly.
        initView();
        initData();
        initListener();
    }

    /** 布局 id */
    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
