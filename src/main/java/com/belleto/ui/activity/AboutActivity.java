/*
 * Shows a fixed title in the top bar. Both the top-bar left button and the hardware back key close
 * the screen with a slide-out animation.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.ui.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView text;
	private TextView btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		text = (TextView)findViewById(R.id.topbar_center_title);
		text.setText("关于医学慕课");
		btnBack.setOnClickListener(this);
		
	}
	
	private void back(){
		finish();
		// The exit animation has to be set right after finish, so it replaces the default close
		// transition.
		overridePendingTransition(R.anim.no_change_default,
		R.anim.push_left_out);// 关闭一个activity动画效果
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after back() means the event is not passed to super, so the default back
		// handling never runs a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;

		default:
			break;
		}
	}
	
	
	
}
