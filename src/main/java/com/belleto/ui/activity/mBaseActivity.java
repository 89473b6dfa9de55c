/*
 * Subclasses supply the four hooks. Because initData runs before initListener, data can be shown
 * before any listener is attached.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 界面模板基类：setContentView(getLayoutId())，然后依次 initView、initData、initListener
 */
public abstract class mBaseActivity extends AutoLayoutActivity {

	protected Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mcontext is set first so that all three hooks can use it.
		mcontext = this;
		setContentView(getLayoutId());
		initView();
		initData();
		initListener();
	}

	/** 布局 id */
	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();
}
