/*
 * Sets up a three-tab FragmentTabHost screen on a com.zenvabex.base.BaseActivity subclass. It
 * pairs tag strings, selector drawables and fragment classes by array index. initView binds
 * tabHost, and initData later builds the tabs from it, so binding has to happen first.
 */
package com.belleto.ui.activity;

import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.belleto.ui.R;
import com.belleto.ui.fragment.RecordingFragment1;
import com.belleto.ui.fragment.SavedRecorderFragment1;
import com.belleto.ui.fragment.UploadFragment1;

public class AbboatRecorderActivity1 extends com.zenvabex.base.BaseActivity {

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
		// addTab calls below depend on this setup call. R.id.realcontent is the container that
		// shows the current tab's fragment.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realcontent);
		String[] strs = new String[]{"首页","提问","我的"};
		int[] ids = new int[]{R.drawable.recording_drawable_selector, R.drawable.saved_drawable_selector,
				R.drawable.upload_drawable_selector};
		Class[] clazz = new Class[] { RecordingFragment1.class, SavedRecorderFragment1.class, UploadFragment1.class };
		
		// ids and clazz are indexed by the same i as strs, so all three arrays must stay equal in
		// length and matching in order, or a tab gets the wrong icon or fragment.
		for (int i = 0; i < strs.length; i++) {
			ImageView imageView = new ImageView(mcontext);
			imageView.setImageResource(ids[i]);
			tabHost.addTab(tabHost.newTabSpec(strs[i])
					.setIndicator(imageView), clazz[i], null);
		}
		
		// Passing 0 (SHOW_DIVIDER_NONE) turns off dividers between the image-only indicators.
		tabHost.getTabWidget().setShowDividers(0);
	}
}
