/*
 * Shows the welcome layout. A tap on the enter control opens MainActivity with a slide-in
 * transition and finishes this screen, so back does not return here.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belleto.ui.R;

/**
 * 欢迎页：首次安装或升级后由SplashActivity打开，点击进入主界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.welcome_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
		finish();
	}
}
