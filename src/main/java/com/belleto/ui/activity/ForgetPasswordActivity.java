/*
 * Runs the password-reset entry screen: it shows a captcha image fetched for this device, checks
 * the phone number and captcha the user typed, asks the HTTP service to text a verification code,
 * and opens the reset screen with the phone number. initData loads the captcha bitmap into
 * imgCode, and tapping the image calls it again to get a fresh one. The code request carries id
 * 106 and mHandler. Its reply comes back as a Message to handleResponse or handleResponseError,
 * which update state and the prompt. The Next button repeats the same input checks and then moves
 * on without waiting for any reply.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.R;
import com.belleto.util.DeviceUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private TextView btnBack;
	private TextView btnNext;
	private TextView tvTitle;
	
	private TextView promptTxt;
	
	private EditText editText;
	private Button btnGetCode;
	
	private EditText imgEdit;
	private ImageView imgCode;
	/**
	 * The same device identifier goes into the captcha image URL and into getForgetPwdCode, so
	 * both requests carry one identifier.
	 */
	private String IMEI;
	private String imgCodeUrl;
	private String mImgCode;
	
	private String mMobile;
	private ResponseBase responseCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initView();
		initData();
		
	}
	
	/**
	 * Each call rebuilds the identifier and URL and starts a new asynchronous image download. Only
	 * onSuccess is overridden, so a failed download leaves the current image in place.
	 */
	private void initData() {
    		
		IMEI = DeviceUtil.getDeviceId(this);
    		imgCodeUrl = "http://api.courses.example/ccmedp/m/auth/image?IMEI=" + IMEI;
    		
		OkGo.get(imgCodeUrl)                        // 请求方式和请求url
		.execute(new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap, Call call, Response response) {
				//成功回调
				imgCode.setImageBitmap(bitmap);

			}
		});
		
    }
	
	private void initView() {
		btnBack = (TextView)findViewById(R.id.topbar_btn_left);
		btnNext = (TextView)findViewById(R.id.topbar_btn_Right);
		tvTitle = (TextView)findViewById(R.id.topbar_center_title);
		
		btnNext.setText("下一步");
		tvTitle.setText("密码重置");
		
		editText = (EditText)findViewById(R.id.forget_edit);
		btnGetCode = (Button)findViewById(R.id.forget_getcode);
		
		promptTxt = (TextView)findViewById(R.id.forget_text);
		
		imgEdit = (EditText)findViewById(R.id.forget_edit_img);
		imgCode = (ImageView)findViewById(R.id.forget_getimgcode);
		
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		imgCode.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_getimgcode:
			initData();
			break;
		case R.id.forget_getcode:
			// Input is read and trimmed at click time. The checks run in order (empty phone, bad
			// phone format, empty captcha), and the first one that fails shows a toast and stops.
			mMobile = editText.getText().toString().trim();
			mImgCode = imgEdit.getText().toString().trim();
			if(StringUtil.isEmpty(mMobile)) {
				GlobalUtil.shortToast(this, "手机号不能为空");
			} else if(!StringUtil.isCellNumber(mMobile)) {
				GlobalUtil.shortToast(this, "请输入正确的手机号");
			} else if(StringUtil.isEmpty(mImgCode)) {
				GlobalUtil.shortToast(this, "校验码不能为空");
			} else {
				// 106 is the request id that handleResponse switches on to recognise this reply.
				// state stays loading until a reply or error arrives.
				mHttpService.getForgetPwdCode(mMobile, IMEI, mImgCode, 106, mHandler);
				hideInputMethod();
				state = PageState.loading;
			}
			
			break;
		case R.id.topbar_btn_left:	
			back();
			break;
		case R.id.topbar_btn_Right:
			mMobile = editText.getText().toString().trim();
			mImgCode = imgEdit.getText().toString().trim();
			if(StringUtil.isEmpty(mMobile)) {
				GlobalUtil.shortToast(this, "手机号不能为空");
			} else if(!StringUtil.isCellNumber(mMobile)) {
				GlobalUtil.shortToast(this, "请输入正确的手机号");
			} else if(StringUtil.isEmpty(mImgCode)) {
				GlobalUtil.shortToast(this, "校验码不能为空");
			} else {
				// Only the local checks gate this step. The phone number travels under the
				// "mobile" extra, and finish() takes this screen off the back stack.
				Intent intent_reset = new Intent(ForgetPasswordActivity.this,ReSetPasswordActivity.class);
				intent_reset.putExtra("mobile", mMobile);
				startActivity(intent_reset);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
			}
			break; 
		default:
			break;
		}
	}
	
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Any successful reply sets loadingSuccess before the id is examined, including ids this
		// screen does not handle.
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest)msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 106:
			responseCode = JsonUtil.getRegistCode(String.valueOf(qr.result));
			// Result 0 puts the phone number into the prompt and a toast. Any other result shows
			// the server's message instead.
			if(responseCode.getResult() == 0) {
				promptTxt.setText("验证码已发送到" + mMobile + ",请点击下一步继续");
				GlobalUtil.shortToast(this, "验证码已发送到" + mMobile);
			} else {
				GlobalUtil.shortToast(this, responseCode.getMsg());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		state = PageState.loadingFailed;
		// Every failure gets the same generic toast, whatever request it came from.
		GlobalUtil.shortToast(ForgetPasswordActivity.this, R.string.response_error);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// The back key is handled here so the custom exit animation plays. Other keys go to the
		// superclass, and its return value is passed on.
		case KeyEvent.KEYCODE_BACK:
			back();
			break;

		default:
			flag = super.onKeyDown (keyCode, event);
			break;
		}
		return flag;
	}
	
	private void back() {
		finish();
		// The transition is applied right after finish() so the screen slides out instead of using
		// the default animation.
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService (this.INPUT_METHOD_SERVICE);
		// Uses the window token of the focused view to dismiss the soft keyboard after a code
		// request is sent.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

}
