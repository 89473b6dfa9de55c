/*
 * Lets the user type a question and submit it, sending the trimmed text with the stored token
 * through HttpService. onCreate reads the token and wires the top bar. A submit click starts a
 * request tagged 177, and the outcome arrives later as a Message in handleResponse or
 * handleResponseError, which show a toast and update state.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;

public class TiWenActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvBack;
	private TextView tvTitle;
	private EditText editView;
	private TextView tvRight;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiwent);
		mHttpService=HttpService.getInstance(this);
		// The token falls back to an empty string when none is saved. It is read only once here,
		// so a token saved later is not seen by this screen.
		token=PreferenceUtil.getString(this, "token", "");
		
		tvBack = (TextView) findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		tvRight = (TextView) findViewById(R.id.topbar_btn_Right);
		editView=(EditText) findViewById(R.id.tiwen_edit);
		
		tvBack.setText("返回");
		tvTitle.setText("编辑提问");
		tvRight.setText("提交");

		tvBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.topbar_btn_Right:
			String content=editView.getText().toString().trim();
			// 177 is the id that handleResponse switches on to recognise this reply. The content
			// is sent even if it is empty after trimming.
			mHttpService.toTiWen(token, content, 177, mHandler);
			state = BaseActivity.PageState.loading;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		state = BaseActivity.PageState.loadingSuccess;
		// msg.obj is cast to HttpManager.QueuedRequest: its requestId selects the case and its
		// result holds the raw reply text.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 177:
			ResponseBase responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
			// If parsing gives null, no toast is shown and the screen stays open. A result of 0
			// closes the screen after a success toast, and any other value shows the failure
			// toast.
			if (responseBase != null) {
				int result = responseBase.getResult();
				responseBase.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(this, "提问成功");
					back();
				}else {
					GlobalUtil.shortToast(this, "提问失败");
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		state = BaseActivity.PageState.loadingFailed;
		GlobalUtil.shortToast(this, "提问失败");
	}
	
	private void back(){
		finish();
		// Replaces the default exit animation: the screen underneath shows no_change_default while
		// this one leaves with push_left_out.
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen through back(), with the same animation as the
		// top bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
