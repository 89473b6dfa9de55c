/*
 * Builds a three-tab screen on a FragmentTabHost, where each tab pairs a tag string, a selector
 * drawable and a fragment class taken from parallel arrays at the same index. getLayoutId supplies
 * the layout, initView binds tabHost and initData fills the tabs, so tabHost must be bound before
 * initData runs.
 */
package com.belleto.ui.activity;

import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.belleto.ui.R;
import com.belleto.ui.fragment.RecordingFragment;
import com.belleto.ui.fragment.SavedRecorderFragment;
import com.belleto.ui.fragment.UploadFragment;

public class AbboatRecorderActivity extends mBaseActivity {

	private FragmentTabHost tabHost;

	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_abboat_recorder;
	}

	@Override
	protected void initView() {
		tabHost = (FragmentTabHost) findViewById(R.id.tabHost);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		initFragmentTabHost();
		
	}
	
	/**
	 * 初始化FragmentTabHost
	 */
	private void initFragmentTabHost() {
		// setup must come before any addTab call; R.id.realcontent is the container that the
		// selected tab's fragment is placed into.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realcontent);
		String[] strs = new String[]{"首页","提问","我的"};
		int[] ids = new int[]{R.drawable.recording_drawable_selector, R.drawable.saved_drawable_selector,
				R.drawable.upload_drawable_selector};
		Class[] clazz = new Class[] { RecordingFragment.class, SavedRecorderFragment.class, UploadFragment.class };
		
		// The loop is bounded by strs, so ids and clazz must have at least as many entries, in the
		// same order. The tag strings only identify tabs, because each indicator is an image with
		// no text.
		for (int i = 0; i < strs.length; i++) {
			ImageView imageView = new ImageView(mcontext);
			imageView.setImageResource(ids[i]);
			tabHost.addTab(tabHost.newTabSpec(strs[i])
					.setIndicator(imageView), clazz[i], null);
		}
		
		// 0 equals LinearLayout.SHOW_DIVIDER_NONE, so no dividers are drawn between the tab
		// indicators.
		tabHost.getTabWidget().setShowDividers(0);
	}
}
