/*
 * Gives recording-module fragments a fixed setup order with no view-binding library, so subclasses
 * must find their views through rootView themselves. The context saved in onAttach and the view
 * inflated in onCreateView are both ready before the hooks run.
 */
package com.zenvabex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 录音模块的 Fragment 模板基类：onCreateView 加载 getLayout()，
 * onActivityCreated 中依次 initView、initData、initListener
 */
public abstract class AbbottBaseFragment extends Fragment {

    protected Context context;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initData runs after initView, so it can fill the views that initView looked up.
        initData();
        initListener();
    }

    /** 布局 id */
    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
