/*
 * Personal-center hub: shows the user's avatar and nickname and sends each menu row to its own
 * screen with a slide-in animation. onCreate wires the views, then refreshUserInfo fills them.
 * onResume calls refreshUserInfo again, so the header shows the values saved while another screen
 * was on top. Back, from the header or the hardware key, finishes with the matching slide-out.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.util.ImageLoadUtil;
import com.belleto.util.PrefsReader;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersionalCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView titleView;
	private CircleImageView avatarView;
	private TextView nicknameView;
	private LinearLayout learnRecordItem;
	private LinearLayout collectionItem;
	private LinearLayout reportItem;
	private LinearLayout setInfoItem;
	private LinearLayout changePasswordItem;
	
	private String nickname;
	private String avatarUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persionalcenter);
		initViews();
		// onResume also runs right after onCreate, so this first fill is repeated once at startup.
		refreshUserInfo();
	}
	
	/**
	 * Reads the avatar URL from prefs on each call. An empty or missing value falls back to the
	 * default drawable.
	 */
	private void refreshUserInfo() {
		//获取URL
		avatarUrl = PrefsReader.getString(this, "usericon", "");
		if (avatarUrl != null &&  !avatarUrl.equals("")) {
			ImageLoadUtil.displayImage(avatarUrl, avatarView);
		} else {
			// The default is set as the view's background rather than its image.
			avatarView.setBackgroundResource(R.drawable.def_avatar);
		}
		//获取昵称
		if (BaseActivity.getUserInfo(this) != null) {
			nickname = BaseActivity.getUserInfo(this).getNickName();
		} else {
			nickname = "";
		}
		nicknameView.setText(nickname);
	}
	private void initViews() {
		backButton = (TextView) findViewById(R.id.tv_header_back);
		titleView = (TextView) findViewById(R.id.tv_header_title);
		nicknameView = (TextView) findViewById(R.id.tv_personalcenter_nickname);
		avatarView = (CircleImageView) findViewById(R.id.civ_personalcenter_avatar);
		learnRecordItem = (LinearLayout) findViewById(R.id.ll_personalcenter_learnrecord);
		collectionItem = (LinearLayout) findViewById(R.id.ll_personalcenter_collection);
		reportItem = (LinearLayout) findViewById(R.id.ll_personalcenter_report);
		setInfoItem = (LinearLayout) findViewById(R.id.ll_personalcenter_setinfo);
		changePasswordItem = (LinearLayout) findViewById(R.id.ll_personalcenter_changepassword);
		titleView.setText("个人中心");
		backButton.setOnClickListener(this);
		learnRecordItem.setOnClickListener(this);
		collectionItem.setOnClickListener(this);
		reportItem.setOnClickListener(this);
		setInfoItem.setOnClickListener(this);
		changePasswordItem.setOnClickListener(this);
	}

	/**
	 * Each row opens its screen on top of this one without finishing it, so going back returns
	 * here and runs onResume.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_header_back:
			closePage();
			break;
		case R.id.ll_personalcenter_learnrecord:
			startActivity(new Intent(PersionalCenterActivity.this, MyLearnRecordActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.sliding_no_change);
			break;
		case R.id.ll_personalcenter_collection:
			startActivity(new Intent(PersionalCenterActivity.this, MyCollectionActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.sliding_no_change);
			break;
		case R.id.ll_personalcenter_report:
			startActivity(new Intent(PersionalCenterActivity.this, MyReportActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.sliding_no_change);
			break;
		case R.id.ll_personalcenter_setinfo:
			startActivity(new Intent(PersionalCenterActivity.this, SetUserInfoActivity.class));
			
			overridePendingTransition(R.anim.slide_in_right, R.anim.sliding_no_change);
			break;
		case R.id.ll_personalcenter_changepassword:
			startActivity(new Intent(PersionalCenterActivity.this, ChangePasswordActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.sliding_no_change);
			break;
		}
	}
	
	private void closePage() {
		finish();
		overridePendingTransition(R.anim.sliding_no_change, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closePage and the method returns false. Other keys go to the default
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Picks up avatar or nickname changes saved in prefs or user info while another screen was
		// open.
		super.onResume();
		refreshUserInfo();
	}
}
