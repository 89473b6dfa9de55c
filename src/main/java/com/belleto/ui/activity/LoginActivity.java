/*
 * Logs the user in: it checks the account and password, sends the account and the MD5 hash of the
 * password with request id 100, and on success stores the user's profile and login flags before
 * closing. Focus listeners show each field's clear icon only while that field is focused. The
 * register and forgot-password links open those screens and finish this one. Replies come back to
 * handleResponse and handleResponseError, and both act only on id 100.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.utils.SpUtil;
import com.belleto.bean.UserAll;
import com.belleto.bean.UserInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseLogin;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;

/**
 * 
 * <p>Description: 登录界面</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is set when the login button is pressed and read again when the reply arrives, to be
	 * stored under "userphone".
	 */
	private String userMobile;  		//用户名
	/**
	 * This holds the MD5 hash, never the typed text. The password clear icon resets it to "".
	 */
	private String userPaw;				//密码
	
	private ResponseLogin responseLogin;
	
	private EditText editMobile;		//用户名输入框
	private ImageView mobileDelete;		//用户名删除框
	private EditText editPaw;			//密码输入框
	private ImageView pawDelete;		//密码删除框
	
	private ImageButton btnBack;
	private TextView toRegistBtn;		//注册
	private TextView toForgetBtn;		//找回密码
	private Button btnLogin;
	
	/**
	 * This is assigned in onCreate from HttpService.getInstance, and the login click sends its
	 * request through it.
	 */
	private HttpService mHttpService;
	
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mHttpService = HttpService.getInstance(this);
		initView();
		
		// Gaining focus shows this field's clear icon and hides the other field's icon. Losing
		// focus hides this field's icon, so at most one icon is visible.
		editMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					mobileDelete.setVisibility(View.VISIBLE);
					pawDelete.setVisibility(View.GONE);
				} else {
					mobileDelete.setVisibility(View.GONE);
				}
			}
		});
		
		editPaw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					mobileDelete.setVisibility(View.GONE);
					pawDelete.setVisibility(View.VISIBLE);
				} else {
					pawDelete.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void initView() {
		btnBack = (ImageButton)findViewById(R.id.login_btn_back);
		toRegistBtn = (TextView)findViewById(R.id.login_btn_regist);
		toForgetBtn = (TextView)findViewById(R.id.forget_lable);
		btnLogin = (Button)findViewById(R.id.btn_login);
		editMobile = (EditText)findViewById(R.id.email_edit);
		editPaw = (EditText)findViewById(R.id.password_edit);
		mobileDelete = (ImageView)findViewById(R.id.email_delete);
		pawDelete = (ImageView)findViewById(R.id.password_delete);
			
		btnBack.setOnClickListener(this);
		toRegistBtn.setOnClickListener(this);
		toForgetBtn.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		mobileDelete.setOnClickListener(this);
		pawDelete.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	/**
	 * 退出当前界面
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			userMobile = editMobile.getText().toString().trim();
			String paw = editPaw.getText().toString().trim();
			if(StringUtil.isEmpty(userMobile)) {
				GlobalUtil.shortToast(this, "账号不能为空");
			} else if (StringUtil.isEmpty(paw)) {
				GlobalUtil.shortToast(this, "密码不能为空");
			} else if (!StringUtil.isPassword(paw) || paw.length() < 6){
				GlobalUtil.shortToast(this, "密码应为6位数字或英文组成");
			} else {
				// The password is hashed before sending. Id 100 ties the reply to case 100 in
				// handleResponse.
				userPaw = MD5.getMD5Str(paw);
				mHttpService.toLogin(userMobile, userPaw, 100, mHandler);
				state = PageState.loading;
				hideSoftInput();
			}
			break;
		case R.id.login_btn_back:
			back();
			break;
		case R.id.login_btn_regist:
			Intent intent = new Intent(LoginActivity.this,RegistActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			// finish() runs after the new screen starts, so going back from registration does not
			// return to login.
			finish();
			break;
		case R.id.email_delete:
			// The field and its cached value are both cleared, so a stale value cannot outlive an
			// emptied field.
			editMobile.setText("");
			userMobile = "";
			break;
		case R.id.password_delete:
			editPaw.setText("");
			userPaw = "";
			break;
		case R.id.forget_lable:
			Intent intent_forget = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
			startActivity(intent_forget);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest)msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 100:
			// When parsing yields null, nothing is shown and the reply is dropped.
			responseLogin = JsonUtil.getUserInfoResult(String.valueOf(qr.result));
			if (responseLogin != null){
				int result = responseLogin.getResult();
				String message = responseLogin.getMsg();
				if (result == 0) {
					userInfo = responseLogin.getData();
					
					// Only the user id and nick name go into the object passed to setUser.
					// Everything else is written to preferences below.
					UserAll patient = new UserAll();
					patient.setUserId(userInfo.getUserId());
					patient.setNickName(userInfo.getNickName());
					// 存入用户信息
					setUser(LoginActivity.this, patient);
					PreferenceUtil.putString(LoginActivity.this, "userphone", userMobile);
					// The same number is stored a second time under "userphonezhibo" with the
					// literal "86-" put in front.
					PreferenceUtil.putString(LoginActivity.this, "userphonezhibo", "86-"+userMobile);
					PreferenceUtil.putString(LoginActivity.this, "usericon", userInfo.getUserPhotoPath());
					// JourListActivity reads isLogin to choose between the question screen and
					// login, and reads token for its Q&A fragment.
					PreferenceUtil.putBoolean(LoginActivity.this, "isLogin", true);
					PreferenceUtil.putString(LoginActivity.this, "token", userInfo.getToken());
					PreferenceUtil.putString(LoginActivity.this, "usernickname", userInfo.getNickName());
					
					PreferenceUtil.putString(LoginActivity.this, "jsonData", userInfo.getJsonData());
					SpUtil.SaveInt(LoginActivity.this, "isauthcredit", userInfo.getIsAuthCredit());
					// The screen closes only after every value above has been written.
					back();
				} else {
					GlobalUtil.shortToast(this, message);
				}
				// This runs for every parsed reply, whether or not it succeeded.
				Log.i("NewLoginActivity", responseLogin.getMsg() + responseLogin.getResult() + responseLogin.toString());
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest)msg.obj;
		int id = qr.requestId;
		switch (id) {
		// Only a failed login request changes state and shows the error toast. Failures with other
		// ids are ignored.
		case 100:
			state = PageState.loadingFailed;
			GlobalUtil.shortToast(LoginActivity.this, R.string.response_error);
			
			break;

		default:
			break;
		}
	}
	
	private void hideSoftInput() { 
		
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Dismisses the keyboard using the focused view's window token once the login request has
		// been sent.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}
	
}
