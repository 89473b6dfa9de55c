/*
 * Registration screen: it loads an image captcha tied to the device ID, asks the server to send an
 * SMS code to the phone number, and submits phone, SMS code and hashed password. Server replies
 * come back through handleResponse as a chain keyed by request ID. Request 101 (send code) starts
 * a 30-second resend countdown. Request 102 (register) triggers request 100 (login with the same
 * credentials). A successful login stores the user and closes the screen.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.UserAll;
import com.belleto.bean.UserInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseLogin;
import com.belleto.ui.R;
import com.belleto.util.DeviceUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;

/**
 * 注册用户
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;

    /**
     * 验证码部分
     */
    private TextView btnGetCode;
    /**
     * 注册部分
     */
    private Button btnToRegist;
    /**
     * 手机
     */
    private EditText editMobile;
    /**
     * 验证码
     */
    private EditText editCode;
    /**
     * 密码
     */
    private EditText editPwd;
    /**
     * 重复密码
     */
    private EditText editRePwd;
    private EditText imgEdit;
    private TextView text;
    /**
     * 图片校验码
     */
    private ImageView imgCode;

    /**
     * Full captcha image address, built once in initView by appending the device ID to
     * imgCodePath, and reused on every reload.
     */
    private String imgCodeUrl;
    /**
     * 是否同意相关条款
     */
    private CheckBox checkBox;
    private String mMobile;
    private String mCode;
    private String mPwd;
    private String mRePwd;
    private String mImgCode;

    /**
     * Holds the parsed reply for both request 102 (register) and request 100 (login), since both
     * replies share the same format.
     */
    private ResponseLogin responseLogin;
    private UserInfo userInfo;
    private ResponseBase responseCode;
    /**
     * 验证码计时
     */
    private final int CAPTCHA_COUNT_DOWN = 1002;
    /**
     * 验证码等待时间
     */
    private final int COUNT_DOWN_SECONDS = 30;
    /**
     * Seconds left before the SMS code can be requested again; reset to 30 for each request and
     * counted down by uiHandler.
     */
    private int counter = 30;
    private int CPLORRED;
    private int CPLORWHITE;
    private HttpService mHttpService;
    private Handler uiHandler;

    /**
     * Device ID from DeviceUtil, sent both in the captcha image URL and with the SMS-code request.
     */
    private String IMEI;
    /**
     * Prefix for the captcha image address; the device ID is appended as the IMEI query value.
     */
    private String imgCodePath = "http://api.example/ccmedp/m/auth/image?IMEI=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Main-thread handler that runs only the resend countdown: each CAPTCHA_COUNT_DOWN message
        // updates the button, then posts the next one a second later.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (this != null) {
                    switch (msg.what) {
                        case CAPTCHA_COUNT_DOWN:
                            if (null != btnGetCode) {
                                // Starting at 30, the button shows 30, 29, … 1 on successive
                                // ticks, then on the tick after counter reaches 0 it becomes
                                // clickable again, so the lock lasts about 30 seconds.
                                if (counter > 0) {
                                    btnGetCode.setClickable(false);
                                    btnGetCode.setText(String.format(getResources()
                                            .getString(R.string.txt_regist_next_captcher), counter));
                                    btnGetCode.setTextColor(Color.parseColor("#ff999999"));
                                    counter--;
                                    // The message chain continues only while counter is positive,
                                    // so the countdown stops by itself.
                                    uiHandler.sendEmptyMessageDelayed(CAPTCHA_COUNT_DOWN, 1000);
                                } else if (counter <= 0) {
                                    btnGetCode.setClickable(true);
                                    btnGetCode.setText(R.string.txt_regist_captcher);
                                    // CPLORWHITE is set by getColorWhite in onCreate, which runs
                                    // before any countdown can start.
                                    btnGetCode.setTextColor(CPLORWHITE);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        mHttpService = HttpService.getInstance(this);

        initView();
        getColorWhite();
    }
    private void getColorWhite() {
        CPLORWHITE = Color.parseColor("#ffffff");
    }

    private void initView() {
        btnGetCode = (TextView) findViewById(R.id.regist_btn_getcode);
        btnToRegist = (Button) findViewById(R.id.regist_btn);
        editMobile = (EditText) findViewById(R.id.regist_edit_mobile);
        editCode = (EditText) findViewById(R.id.regist_edit_code);
        editPwd = (EditText) findViewById(R.id.regist_edit_pwd);
        editRePwd = (EditText) findViewById(R.id.regist_edit_repwd);
        checkBox = (CheckBox) findViewById(R.id.regist_check);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        text = (TextView) findViewById(R.id.text);
        imgEdit = (EditText) findViewById(R.id.regist_edit_img_code);
        imgCode = (ImageView) findViewById(R.id.regist_img_code);

        btnBack.setText("注册");
        btnBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnToRegist.setOnClickListener(this);
        text.setOnClickListener(this);
        imgCode.setOnClickListener(this);


        // The device ID must be read before imgCodeUrl is built, and the same value is later sent
        // in the code request.
        IMEI=DeviceUtil.getDeviceId(this);
        imgCodeUrl=imgCodePath+IMEI;

        ImgUtil.loadImagesEr(imgCodeUrl, imgCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.regist_img_code:
                // Tapping the captcha image reloads it from the same URL to get a new challenge.
                ImgUtil.loadImagesEr(imgCodeUrl, imgCode);
                break;
            case R.id.regist_btn_getcode:// 获取验证码
                mMobile = editMobile.getText().toString().trim();
                // Only phone and captcha text are needed here; the SMS code and passwords are
                // checked later, on register.
                mImgCode  = imgEdit.getText().toString().trim();

                if (StringUtil.isEmpty(mMobile)) {
                    GlobalUtil.shortToast(this, "手机号不能为空");
                    return;
                }
                if (!StringUtil.isCellNumber(mMobile)) {
                    GlobalUtil.shortToast(this, "请输入正确的手机号");
                    return;
                }
                if(StringUtil.isEmpty(mImgCode)){
                    GlobalUtil.shortToast(this, "校验码不能为空");
                    return;
                }
                // The countdown is reset now, but it only starts when the server reply to request
                // 101 reports success.
                counter=30;
                // Request ID 101 routes the reply to the matching case in handleResponse.
                mHttpService.getRegistCode(mMobile,IMEI,mImgCode,101, mHandler);
                hideInputMethod();
                state = PageState.loading;
                break;
            case R.id.regist_btn:// 注册
                mMobile = editMobile.getText().toString().trim();
                mCode = editCode.getText().toString().trim();
                mPwd = editPwd.getText().toString().trim();
                mRePwd = editRePwd.getText().toString().trim();

                if (StringUtil.isEmpty(mMobile)) {
                    GlobalUtil.shortToast(this, "手机号不能为空");
                    return;
                }
                if (StringUtil.isEmpty(mCode)) {
                    GlobalUtil.shortToast(this, "验证码不能为空");
                    return;
                }
                if (StringUtil.isEmpty(mPwd)) {
                    GlobalUtil.shortToast(this, "密码不能为空");
                    return;
                }
                if (StringUtil.isEmpty(mRePwd)) {
                    GlobalUtil.shortToast(this,"确认密码不能为空");
                    return;
                }
                if (!StringUtil.isCellNumber(mMobile)) {
                    GlobalUtil.shortToast(this,"请输入正确的手机号");
                    return;
                }
                // A password must pass StringUtil.isPassword and be at least 6 characters long;
                // the confirm field is checked the same way before the two are compared.
                if (!StringUtil.isPassword(mPwd)||mPwd.length()<6) {
                    GlobalUtil.shortToast(this,"密码应为6位数字或英文组成");
                    return;
                }
                if (!StringUtil.isPassword(mRePwd)||mRePwd.length()<6) {
                    GlobalUtil.shortToast(this,"确认密码应为6位数字或英文组成");
                    return;
                }
                if (!mPwd.equals(mRePwd)) {
                    GlobalUtil.shortToast(this, "密码和确认密码不一致");
                    return;
                }
                // The terms checkbox is checked last, so field errors are reported before the
                // terms prompt.
                if(!checkBox.isChecked()){
                    GlobalUtil.shortToast(this, "请同意相关条款");
                    return;
                }
                // Only the MD5 string of the password is sent; the same hash is computed again for
                // the auto-login after registration.
                String userPaw= MD5.getMD5Str(mPwd);
                // Request ID 102 leads to the registration case, which on success issues login
                // request 100.
                mHttpService.toRegist(mMobile, userPaw,mCode, 102, mHandler);
                hideInputMethod();
                state = PageState.loading;
                break;
            case R.id.text:// 相关条款
                Intent intent_terms = new Intent(this,
                        WebActivity.class);
                // Opens the terms page in WebActivity with an empty title.
                intent_terms.putExtra("url", "http://api.example/ccmedp/m/help/mclause");
                intent_terms.putExtra("title", "");
                startActivity(intent_terms);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.no_change_default);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The state is marked as success before dispatching; case 102 sets it back to loading when
        // it starts the login.
        state = PageState.loadingSuccess;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 100:
                // Login reply after a successful registration; on result 0 the user data is saved
                // and the screen closes.
                responseLogin = JsonUtil.getUserInfoResult(String.valueOf(qr.result));
                if (null != responseLogin) {
                    int result = responseLogin.getResult();
                    String message = responseLogin.getMsg();
                    if (result == 0) {
                        userInfo = responseLogin.getData();
                        UserAll patient = new UserAll();
                        patient.setUserId(userInfo.getUserId());
                        patient.setNickName(userInfo.getNickName());
                        // The user ID and nickname go to setUser, while the photo path, login flag
                        // and token go to preferences for other screens to read.
                        setUser(this,patient);
                        PreferenceUtil.putString(this, "usericon", userInfo.getUserPhotoPath());
                        PreferenceUtil.putBoolean(this, "isLogin", true);
                        PreferenceUtil.putString(this, "token", userInfo.getToken());
                        Intent intent = new Intent();
                        // Result code 0 with an empty intent tells the calling screen that
                        // registration and login finished.
                        setResult(0, intent);
                        back();
                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                }
                break;
            case 101:
                responseCode =JsonUtil.getRegistCode(String.valueOf(qr.result));
                if (null == responseCode) {
                    break;
                }
                if(responseCode.getResult() == 0){
                    GlobalUtil.shortToast(this, "验证码已发送到"+mMobile);
                    // Starts the resend countdown at once with the counter already reset to 30 in
                    // onClick.
                    uiHandler.sendEmptyMessageDelayed(CAPTCHA_COUNT_DOWN, 0);
                }else{
                    GlobalUtil.shortToast(this, responseCode.getMsg());
                }
                break;
            case 102:
                responseLogin = JsonUtil.getUserInfoResult(String.valueOf(qr.result));
                if (null != responseLogin) {
                    int result = responseLogin.getResult();
                    String message = responseLogin.getMsg();
                    if (result == 0) {
                        GlobalUtil.shortToast(this, "注册成功");
                        // mMobile and mPwd still hold the values validated for this registration,
                        // so the login uses the same account.
                        String userPaw= MD5.getMD5Str(mPwd);
                        mHttpService.toLogin(mMobile, userPaw,100,mHandler);
                        state = PageState.loading;
                    } else {
                        GlobalUtil.shortToast(this, message);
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
        // Any failed request, whichever ID it had, gets the same generic error toast.
        state = PageState.loadingFailed;
        GlobalUtil.shortToast(this, R.string.response_error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not keep updating the button after the
        // screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Finishes with a slide-out animation; used by the top-bar button, the back key and a
     * successful login.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so the exit animation matches the top-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
    private void hideInputMethod() {
        /** 隐藏软键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
