/*
 * Sets a password for the phone number passed in by the previous screen, registers the account
 * over HTTP, then logs in and stores the session locally. login() validates both fields and posts
 * the phone, the MD5 of the password and the code through OkGo. On result 0 it calls
 * mHttpService.toLogin with request id 100. The reply comes back to handleResponse or
 * handleResponseError, matched by that id. On success the user data is saved to preferences, and a
 * second OkGo call fetches the user type to pick the next screen.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.RegisterBean;
import com.zenvabex.bean.RegisterResultBean;
import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.bean.UserAll;
import com.belleto.bean.UserInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseLogin;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

public class NewRegisterSetPwdActivity extends BaseActivity {



    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;
    @BindView(R.id.activity_new_register_setPwd)
    EditText mSetPwd;
    @BindView(R.id.activity_new_register_setPwdAgain)
    EditText mSetPwdAgain;
    @BindView(R.id.activity_new_register_login)
    TextView mLogin;

    /**
     * Both come from the launching intent's "phonenum" and "sendcode" extras and are null if the
     * caller did not put them.
     */
    private String phoneNum;
    private String sendCode;
    /**
     * Filled in handleResponse from the login reply; userInfo holds its data part.
     */
    private ResponseLogin responseLogin;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_set_pwd);
        ButterKnife.bind(this);
        mCenterTitle.setText("注册");

        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phonenum");
        sendCode = intent.getStringExtra("sendcode");
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_new_register_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:

                finish();
                break;
            case R.id.activity_new_register_login:
                login();

                break;
            default:
                break;
        }
    }

    private void login() {
        // Both inputs are trimmed, so leading or trailing spaces never count toward the length
        // limits.
        final String mPwd = mSetPwd.getText().toString().trim();
        String mRePwd = mSetPwdAgain.getText().toString().trim();
        // Checks run in order and only the first failure is shown: empty password, empty
        // confirmation, password format or length, confirmation format or length, then mismatch.
        if (StringUtil.isEmpty(mPwd)) {
            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,"密码不能为空");

        } else if (StringUtil.isEmpty(mRePwd)) {
            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,"确认密码不能为空");

        } else if (!StringUtil.isPassword(mPwd)||mPwd.length() <6||mPwd.length()>10){
            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,"密码应为6-10位数字或英文组成");
        } else if (!StringUtil.isPassword(mRePwd)|| mRePwd.length() <6||mRePwd.length()>10){
            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,"确认密码应为6-10位数字或英文组成");
        } else if(!mPwd.equals(mRePwd)){
            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,"密码和确认密码不一致");
        } else {
            // Only the MD5 digest of the password is sent, both here and in the later login, so
            // both requests carry the same value.
            String userPaw = MD5.getMD5Str(mPwd);
            ((PostRequest)OkGo.post("https://api.example/ccmedp/m/reg/add")
                    .params("mobile",phoneNum)
                    .params("pwd",userPaw)
                    .params("code",sendCode))
                    .execute(new JsonCallback<RegisterResultBean>() {
                @Override
                public void onSuccess(RegisterResultBean registerResultBean, Call call, Response response) {
                    if(registerResultBean!=null){
                        // Result 0 means success; any other result shows the server's message and
                        // leaves the user on this screen.
                        if(registerResultBean.getResult()==0){
                            RegisterBean data = registerResultBean.getData();
                            data.getToken();

                            String userPaw = MD5.getMD5Str(mPwd);
                            // Request id 100 is how handleResponse and handleResponseError
                            // recognize this login reply, so a change here needs the same change
                            // in both switches.
                            mHttpService.toLogin(phoneNum,userPaw,
                                    100, mHandler);
                            hideSoftInput();
                        }else{
                            GlobalUtil.shortToast(NewRegisterSetPwdActivity.this,registerResultBean.getMsg());
                        }
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // This override adds nothing beyond JsonCallback's own error handling.
                    super.onError(call, response, e);
                }
            });
        }

    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Page state becomes loadingSuccess for every reply, before the id is inspected.
        state = PageState.loadingSuccess;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {


            case 100:
                // qr.result is converted to a string and parsed; a null parse result skips the
                // whole branch, including the log line.
                responseLogin = JsonUtil.getUserInfoResult(String.valueOf(qr.result));
                if (responseLogin != null) {
                    int result = responseLogin.getResult();
                    String message = responseLogin.getMsg();
                    if (result==0) {
                        userInfo = responseLogin.getData();
                        //存储读取本地用户信息
                        UserAll user = new UserAll();
                        // Only the user id and nickname go into UserAll; the rest of the login
                        // data is written under separate preference keys below.
                        user.setUserId(userInfo.getUserId());
                        user.setNickName(userInfo.getNickName());
                        setUser(this, user);
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "userphone", phoneNum);
                        // Stores the phone with a "86-" prefix, so phone 123 is saved as "86-123".
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "userphonezhibo", "86-" + phoneNum);
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "usericon", userInfo.getUserPhotoPath());
                        PreferenceUtil.putBoolean(NewRegisterSetPwdActivity.this, "isLogin", true);
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "token", userInfo.getToken());
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "usernickname", userInfo.getNickName());
                        PreferenceUtil.putString(NewRegisterSetPwdActivity.this, "jsonData", userInfo.getJsonData());
                        SpUtil.SaveInt(NewRegisterSetPwdActivity.this, "isauthcredit", userInfo.getIsAuthCredit());
                        // usernames lists each phone that has logged in, each entry preceded by
                        // "#". Wrapping both sides in "#" makes the test match whole entries: with
                        // names "#111#222", phone 22 is looked for as "#22#" in "##111#222#", is
                        // not found and is appended, while phone 222 is found and skipped.
                        String names = SpUtil.getString(NewRegisterSetPwdActivity.this, "usernames");
                        if (names != null) {
                            if (!("#" + names + "#").contains("#" + phoneNum + "#")) {
                                names = names + "#" + phoneNum;
                                SpUtil.SaveString(NewRegisterSetPwdActivity.this, "usernames", names);
                            }
                        } else {
                            names = "#" + phoneNum;
                            SpUtil.SaveString(NewRegisterSetPwdActivity.this, "usernames", names);

                        }
                        // The token is read back from the preferences written just above, so it
                        // carries the token from this login reply.
                        String token = PreferenceUtil.getString(mActivity, "token", "");

                        ((PostRequest)OkGo.post("https://api.example/ccmedp/m/user/getType")
                                .params("token",token)).execute(new JsonCallback<UserTypeBean>() {
                            @Override
                            public void onSuccess(UserTypeBean userTypeBean, Call call, Response response) {
                                if(userTypeBean!=null){
                                    if(userTypeBean.getResult()==0){
                                        UserType data = userTypeBean.getData();
                                        int identityType = data.getIdentityType();
                                        int status = data.getStatus();
                                        int isComplete = data.getIsComplete();
                                        //选择注册身份
                                        if(identityType==0){
                                            Intent intent = new Intent(mActivity,NewRegisterIdentitySelectorActivity.class);
                                            startActivity(intent);
                                        } else if(isComplete==0 || status!=1) {
                                            //医生个人中心
                                            if(identityType==1){
                                                Intent intent = new Intent(mActivity,DoctorPersonalCenterActivity.class);
                                                startActivity(intent);
                                                //学生个人中心
                                            }else if(identityType==2){
                                                Intent intent = new Intent(mActivity,StudentPersonalCenterActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }else{
                                        GlobalUtil.shortToast(mActivity,userTypeBean.getMsg());
                                    }

                                }
                            }
                        });


                        // This screen finishes right after queuing the type request, without
                        // waiting for its reply.
                        back();

                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                    // Logs every parsed login reply, successful or not.
                    Log.i("LoginActivity", responseLogin.getMsg() + responseLogin.getResult()
                            + responseLogin.toString());
                }
                break;
            default:
                break;
        }
    }

    private void back() {
        finish();
        // The exit animation is set right after finish() so that it applies to this transition.
        overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {

            case 100:
                // Only a failed login request (id 100) marks the page as failed and shows the
                // generic error toast; other ids are ignored.
                state = PageState.loadingFailed;
                GlobalUtil.shortToast(this, R.string.response_error);
                break;
            default:
                break;
        }

    }

    private void hideSoftInput() {
        // Hides the keyboard using the window token of whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
