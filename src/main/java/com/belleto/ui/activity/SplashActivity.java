/*
 * Shows the splash layout for two seconds, then routes onward in init; checkNet runs immediately,
 * so a no-network toast appears during the splash.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.NetworkUtil;
import com.belleto.util.PreferenceUtil;

public class SplashActivity extends BaseActivity {
	private final int SPLASH_DISPLAY_LENGHT = 2000; // 延迟2秒
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, SPLASH_DISPLAY_LENGHT);
		checkNet();
	}

	/**
	 * A stored version code that differs from the installed one, including the default 0 on first
	 * launch, leads to the welcome screen. It also creates the desktop shortcut and saves the
	 * current code, so later launches go straight to the main screen.
	 */
	private void init() {
		int versionCode = PreferenceUtil.getInt(this, "VERSIONCODE", 0);

		if (versionCode != GlobalUtil.getViersionCode(this)) {
			GlobalUtil.createDeskShortCut(this);
			Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
			startActivity(welcomeIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			PreferenceUtil.putInt(this, "VERSIONCODE", GlobalUtil.getViersionCode(this));
			GlobalUtil.createDeskShortCut(this);
			finish();
		} else {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			finish();
		}
	}

	public void checkNet() {
		if (!NetworkUtil.isConnection(this)) {
			GlobalUtil.shortToast(this, "无法访问网络，请稍后重试");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Removing the pending init keeps the delayed task from opening the next screen after
			// the user has already left the splash.
			mHandler.removeCallbacksAndMessages(null);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
