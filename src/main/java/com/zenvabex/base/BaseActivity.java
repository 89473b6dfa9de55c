/*
 * Subclasses supply only a layout id and three hooks, which onCreate runs once per creation.
 * mcontext holds the activity itself for code that needs a Context.
 */
package com.zenvabex.base;

import android.content.Context;
import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

import butterknife.ButterKnife;

/**
 * 界面模板基类：setContentView(getLayoutId())，绑定 ButterKnife，然后依次 initView、initData、initListener
 */
public abstract class BaseActivity extends AutoLayoutActivity {

	protected Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		setContentView(getLayoutId());
		// Binding must follow setContentView so the annotated views exist; the hooks after it can
		// then use the bound fields.
		ButterKnife.bind(this);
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
