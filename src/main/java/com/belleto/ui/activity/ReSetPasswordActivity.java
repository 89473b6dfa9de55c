/*
 * Lets a user set a new password with a verification code for the phone number passed in the
 * "mobile" extra. The confirm button checks the three fields in a fixed order and shows a toast
 * for the first failure only. When every check passes, it sends the MD5 hash of the new password,
 * together with the mobile and code, as request 107. handleResponse closes the screen on result 0
 * and otherwise shows the server's message, while any request error shows a generic toast.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.MD5;
import com.belleto.util.StringUtil;

public class ReSetPasswordActivity  extends BaseActivity implements View.OnClickListener{

	private TextView btnBack;
	private TextView btnNext;
	private EditText editCode;
	private EditText editPaw;
	private EditText editRePaw;
	private String mobile;
	private ResponseBase response;
	private String verfionCode,newPwd,newRePwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		Intent intent = getIntent();
		if(intent != null){
			// mobile is null when the extra is missing, and it is sent as-is with the reset
			// request.
			mobile = intent.getStringExtra("mobile");
		}
		initView();
	}

	private void initView() {
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		btnNext = (TextView) findViewById(R.id.topbar_btn_Right);
		btnNext.setText("确定");
		editCode = (EditText) findViewById(R.id.reset_edit_code);
		editPaw = (EditText) findViewById(R.id.reset_edit_paw);
		editRePaw = (EditText) findViewById(R.id.reset_edit_repaw);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.topbar_btn_Right:
			// Inputs are trimmed, so a field holding only spaces counts as empty.
			verfionCode = editCode.getText().toString().trim();
			newPwd = editPaw.getText().toString().trim();
			newRePwd  = editRePaw.getText().toString().trim();
			if (StringUtil.isEmpty(newPwd)) {
				GlobalUtil.shortToast(this, "密码不能为空");
			} else if (StringUtil.isEmpty(newRePwd)) {
				GlobalUtil.shortToast(this, "确认密码不能为空");
			}else if(StringUtil.isEmpty(verfionCode)){
				GlobalUtil.shortToast(this, "验证码不能为空");
			}else if (!(StringUtil.isPassword(newPwd) && newPwd.length() >= 6)) {
				GlobalUtil.shortToast(this, "密码应为6位数字或英文组成");
			} else if (!(StringUtil.isPassword(newRePwd) && newRePwd
					.length() >= 6)) {
				GlobalUtil.shortToast(this, "确认密码应为6位数字或英文组成");
			} else if (!newPwd.equals(newRePwd)) {
				GlobalUtil.shortToast(this, "密码和确认密码不一致");
			} else {
				// At this point newPwd equals newRePwd, so hashing either gives the same value,
				// and only the hash is passed to reSetPassword.
				String userNewPwd = MD5.getMD5Str(newRePwd);
				mHttpService.reSetPassword(mobile, userNewPwd, verfionCode, 107, mHandler);
				// The keyboard is hidden using the focused view's window token, so some view must
				// hold focus here.
				hideInputMethod();
				state = PageState.loading;
			}
			break;
		}
	}
	
	
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		final int id = qr.requestId;
		switch (id) {
		case 107:
			response = JsonUtil.getRegistCode(String.valueOf(qr.result));
			if(response != null){
				int result = response.getResult();
				String message = response.getMsg();
				if(result == 0){
					GlobalUtil.shortToast(this, "新密码设置成功");
					// Success leaves the screen at once; on failure the screen stays open so the
					// user can correct the input and retry.
					back();
				}else{
					GlobalUtil.shortToast(this, message);
				}
				// Logged for both success and failure replies, but only when parsing returned a
				// response.
				Log.i("ResetPwd", response.getMsg()+response.getResult());
			}
			
			break;
			
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		// Errors are not told apart by request id, since 107 is the only request this screen
		// sends.
		state = PageState.loadingFailed;
		GlobalUtil.shortToast(this, R.string.response_error);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	private void back() {
		finish();
		this.overridePendingTransition(R.anim.no_change_default,
				R.anim.push_left_out);
	}
	
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
