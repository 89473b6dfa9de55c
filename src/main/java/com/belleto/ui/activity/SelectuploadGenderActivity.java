/*
 * Lets the user pick one of two gender rows and returns the choice to the calling screen. Tapping
 * a row shows that row's check image, hides the other, and stores a code ("1" or "0") with its
 * display label in two fields. The right top-bar button puts both values into a result intent with
 * RESULT_OK and closes the screen. The back button and the hardware back key close it with a
 * slide-out animation and set no result.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.ui.R;

public class SelectuploadGenderActivity extends BaseActivity implements View.OnClickListener{

	private TextView btnBack,btnOk,textView;
	private RelativeLayout relaSetGenderMan;
	private RelativeLayout relaSetGenderWoMan;
	private ImageView imgMan,img2Woman;
	/**
	 * Both stay null until a row is tapped and are sent exactly as they are on save.
	 */
	private String gender,genderText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setusergender);
		assignViews();
	}
	
	private void assignViews() {
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textView = (TextView) findViewById(R.id.topbar_center_title);
		btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
		relaSetGenderMan = (RelativeLayout) findViewById(R.id.set_gender_man);
		relaSetGenderWoMan = (RelativeLayout) findViewById(R.id.set_gender_woman);
		imgMan = (ImageView) findViewById(R.id.set_gender_man_img);
		img2Woman = (ImageView) findViewById(R.id.set_gender_woman_img);
		// Both check images start hidden, so nothing appears selected until a row is tapped.
		imgMan.setVisibility(View.GONE);
		img2Woman.setVisibility(View.GONE);
		textView.setText("性别");
		btnOk.setText("保存");
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		relaSetGenderMan.setOnClickListener(this);
		relaSetGenderWoMan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.topbar_btn_Right:
			// Sends the last choice; if no row was tapped, both extras are null.
			Intent intent = new Intent();
			intent.putExtra("gender", gender);
			intent.putExtra("genderText", genderText);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.set_gender_man:
			imgMan.setVisibility(View.VISIBLE);
			img2Woman.setVisibility(View.GONE);
			gender = "1";
			genderText = "男";
			break;
		case R.id.set_gender_woman:
			imgMan.setVisibility(View.GONE);
			img2Woman.setVisibility(View.VISIBLE);
			gender = "0";
			genderText = "女";
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by back() and never reaches the default handling; every other
		// key does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void back() {
		// overridePendingTransition must follow finish() for the exit animation to apply to this
		// close.
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
}
