/*
 * Shows a closing summary screen. The viewer and praise counts come from the Intent extras, and
 * the theme text and host icon come from saved preferences. The close button and the back key both
 * finish the screen with a slide-out animation.
 */
package com.belleto.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belleto.ui.activity.BaseActivity;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;

public class GameOverActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton closeLiveOver;
	private int memeberNum;
	private String zhiboTheme;
	private String userIconString;
	private int myPraiseNum;
	private TextView lookNum;
	private TextView praiseNum;
	private CircleImageView host_headGameOver;
	private TextView ceshiTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);
				
		// Must run before the setText calls below, because they read the fields this method fills.
		getIntentDataFromActivity();
		closeLiveOver = (ImageButton) findViewById(R.id.closeLiveOver);
		closeLiveOver.setOnClickListener(this);
		lookNum = (TextView) findViewById(R.id.lookNum);
		praiseNum = (TextView) findViewById(R.id.praiseNum);
		// A missing extra leaves the default -1, so the screen shows "-1".
		lookNum.setText(""+memeberNum);
		praiseNum.setText(""+myPraiseNum);
		host_headGameOver = (CircleImageView) findViewById(R.id.host_headGameOver);
		ceshiTv = (TextView) findViewById(R.id.ceshiTv);
		ceshiTv.setText(zhiboTheme);
		ImgUtil.loadImagesIcon(userIconString, host_headGameOver);
	}
	
	private void getIntentDataFromActivity() {
		memeberNum = getIntent().getIntExtra("memNum", -1);
		myPraiseNum = getIntent().getIntExtra("praisenum", -1);
		// A missing preference yields the string "-1", which is then shown as the theme text or
		// passed to the image loader as the icon.
		zhiboTheme = PreferenceUtil.getString(GameOverActivity.this, "zhibotheme", "-1");
		userIconString = PreferenceUtil.getString(GameOverActivity.this, "usericon", "-1");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeLiveOver:
				back();
				break;
	
			default:
				break;
		}
	}
	/**
	 * 返回，关闭当前界面
	 */
	private void back() {
		GameOverActivity.this.finish();
		GameOverActivity.this.overridePendingTransition(R.anim.no_change_default,R.anim.push_left_out);
	}
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// back() has already called finish(), so the screen closes even though the key is
			// reported as not handled.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
