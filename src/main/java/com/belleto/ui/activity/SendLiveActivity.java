/*
 * Screen where a logged-in user types a live stream title before moving on. The start button reads
 * the "isLogin" preference: without a login it opens the login screen, and with one it either
 * shows a toast for an empty title or starts MyLiveActivity with the title as "liveTitle". The
 * back image button and the hardware back key close the screen with a slide-out animation.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belleto.bean.LivePublish;
import com.belleto.manager.HttpService;
import com.belleto.model.response.ResponseLive;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

public class SendLiveActivity extends BaseActivity implements View.OnClickListener{
	private EditText etContent;
	private Button btStartLive;
	private String etContentStr;
	private ImageButton btnBack;
	
	private LivePublish live;
	private ResponseLive response;
	private String pushUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_live);
		mHttpService = HttpService.getInstance(this);
		mHttpService = HttpService.getInstance(this);
		btStartLive = (Button) findViewById(R.id.btnStartLive);
		etContent = (EditText) findViewById(R.id.et_content);
		btnBack = (ImageButton) findViewById(R.id.live_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		inDataView();
	}
	private void inDataView() {
		
		btStartLive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the flag from shared preferences and treats a key that was never written
				// as logged out.
				boolean isLogin = PreferenceUtil.getBoolean(SendLiveActivity.this, "isLogin", false);
				if (isLogin) {
					etContentStr = etContent.getText().toString();
					// TextUtils.isEmpty catches only null and "", so a title of spaces passes and
					// is sent.
					if(TextUtils.isEmpty(etContentStr)){
						Toast.makeText(SendLiveActivity.this, "请输入直播的标题", Toast.LENGTH_SHORT).show();
					}else{
						Intent it = new Intent(SendLiveActivity.this, MyLiveActivity.class);
						it.putExtra("liveTitle", etContentStr);
						// This screen is not finished, so it stays on the back stack under the
						// live screen.
						startActivity(it);
					}
				} else {
					Intent intent = new Intent(SendLiveActivity.this, NewLoginActivity.class);
					// The screen stays open under the login screen, so the user returns here
					// afterwards and taps start again.
					startActivity(intent);
				}
			}
		});
		
	}
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
	}
	@Override
	public void onClick(View v) {
		// Only the back image button uses this listener, because the start button has its own
		// anonymous listener.
		switch (v.getId()) {
		case R.id.live_back:
			back();
			break;

		default:
			break;
		}
	}
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
