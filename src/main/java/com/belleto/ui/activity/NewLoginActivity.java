/*
 * Runs the phone-and-password login screen and remembers each phone number that has logged in. The
 * user taps the history icon to pick a remembered number or types one, and login() checks the
 * fields and sends an MD5-hashed password as request 100. handleResponse then saves the session
 * and the phone history to preferences. It also fires a second request for the user's type and
 * closes the screen. When that second reply arrives, the callback stores the identity type through
 * setUser and may open an identity or personal-center screen. The forgot-password and register
 * buttons leave this screen for good by starting their activity and finishing.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.LoginHistoryAdapter;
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
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewLoginActivity extends BaseActivity {
    @BindView(R.id.activity_new_login_userName)
    EditText mUserName;
    @BindView(R.id.activity_new_login_userHistoryName)
    ImageView mUserHistoryName;
    @BindView(R.id.activity_new_login_userPwd)
    EditText mUserPwd;
    @BindView(R.id.activity_new_login_go)
    TextView mLoginGo;
    @BindView(R.id.activity_new_login_forgetPwd)
    TextView mForgetPwd;
    @BindView(R.id.activity_new_login_register)
    TextView mRegister;
    @BindView(R.id.activity_new_login_back)
    ImageView mBack;
    @BindView(R.id.activity_new_login_line)
    View mLine;

    /**
     * Created fresh each time the history popup opens; it lists mPhones.
     */
    private ListView mlistview;
    private PopupWindow mPopupWindow;
    /**
     * Holds the non-empty stored phone numbers the popup shows; cleared and refilled on every open
     * so entries do not pile up.
     */
    private List<String> mPhones = new ArrayList<>();
    private String[] names;
    private UserInfo userInfo;
    private ResponseLogin responseLogin;
    /**
     * Kept from login() so handleResponse can save the same number after the reply arrives; the
     * reply does not carry it.
     */
    private String userMobile;
    /**
     * Built on a successful login with id and nickname, then given its identity type in the type
     * callback before it goes to setUser.
     */
    private UserAll patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
    }

    /**
     * Forgot-password and register finish this activity after starting the next one, so going back
     * from there does not return to the login screen.
     */
    @OnClick({R.id.activity_new_login_back, R.id.activity_new_login_userHistoryName, R.id.activity_new_login_go, R.id.activity_new_login_forgetPwd, R.id.activity_new_login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_new_login_back:
                back();
                break;

            case R.id.activity_new_login_userHistoryName:
                showLocalName();
                break;

            case R.id.activity_new_login_go:
                login();
                break;

            case R.id.activity_new_login_forgetPwd:
                Intent intent_forget = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent_forget);
                overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                finish();
                break;

            case R.id.activity_new_login_register:
                Intent intent = new Intent(this, NewRegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                finish();
                break;
        }
    }

    /**
     * Builds the history list from the "usernames" preference, which login success keeps as
     * '#'-separated numbers, and shows it in a popup under the divider line.
     */
    private void showLocalName() {
        mPhones.clear();
        String mNames = SpUtil.getString(this, "usernames");
        // Nothing has been stored yet, so no popup is shown.
        if (mNames == null || mNames == "") {
            return;
        } else {
            // For a stored "#138#139", split gives "", "138", "139"; the leading empty piece from
            // the first '#' is dropped, leaving two entries.
            names = mNames.split("#");
            for (int i = 0; i < names.length; i++) {
                if (!names[i].equals("")) {
                    mPhones.add(names[i]);
                }
            }
            View popupView = View.inflate(this, R.layout.snf_meet_dialog, null);
            mlistview = (ListView) popupView.findViewById(R.id.snf_listview);
            final LoginHistoryAdapter adapter = new LoginHistoryAdapter(mPhones);
            mlistview.setAdapter(adapter);
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Acts only while the popup is up: it fills the name field with the tapped
                    // number, then closes the popup.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        List<String> datas = adapter.getDatas();
                        mUserName.setText(datas.get(position));
                        mPopupWindow.dismiss();

                    }
                }
            });
            // The popup size is fixed at 230 by 100 dp, so a long history scrolls inside the list.
            int width = UiUtil.dp2px(230);
            int height = UiUtil.dp2px(100);
            mPopupWindow = new PopupWindow(popupView, width, height, true);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Setting a background lets the outside-touch setting above close the popup when the
            // user taps elsewhere.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
            mPopupWindow.showAsDropDown(mLine);
        }
    }

    //登录
    private void login() {
        // Both inputs are trimmed, so spaces around them neither fail the checks nor reach the
        // hash.
        userMobile = mUserName.getText().toString().trim();
        String paw = mUserPwd.getText().toString().trim();
        if (StringUtil.isEmpty(userMobile)) {
            GlobalUtil.shortToast(this, "账号不能为空");
        } else if (StringUtil.isEmpty(paw)) {
            GlobalUtil.shortToast(this, "密码不能为空");
        } else if (!StringUtil.isPassword(paw) || paw.length() < 6) {
            GlobalUtil.shortToast(this, "密码应为6位数字或英文组成");
        } else {
            // Only the MD5 hash is sent. The id 100 is what handleResponse and handleResponseError
            // match on to recognise this reply.
            String userPaw = MD5.getMD5Str(paw);
            mHttpService.toLogin(userMobile, userPaw, 100, mHandler);

            hideSoftInput();
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        state = PageState.loadingSuccess;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 100:
                responseLogin = JsonUtil.getUserInfoResult(String.valueOf(qr.result));
                if (responseLogin != null) {

                    int result = responseLogin.getResult();
                    String message = responseLogin.getMsg();
                    // A result of 0 means success. Any other value shows the server's message and
                    // leaves the screen open.
                    if (result == 0) {
                        userInfo = responseLogin.getData();
                        patient = new UserAll();
                        patient.setUserId(userInfo.getUserId());
                        patient.setNickName((userInfo.getNickName()));
                        // These keys form the saved session. The "userphonezhibo" copy is the same
                        // number with a "86-" prefix, and isLogin is set to true before the type
                        // request even starts.
                        PreferenceUtil.putString(this, "userphone", userMobile);
                        PreferenceUtil.putString(this, "userphonezhibo", "86-" + userMobile);
                        PreferenceUtil.putString(this, "usericon", userInfo.getUserPhotoPath());
                        PreferenceUtil.putBoolean(this, "isLogin", true);
                        PreferenceUtil.putString(this, "token", userInfo.getToken());
                        PreferenceUtil.putString(this, "usernickname", userInfo.getNickName());
                        PreferenceUtil.putString(this, "jsonData", userInfo.getJsonData());
                        SpUtil.SaveInt(this, "isauthcredit", userInfo.getIsAuthCredit());
                        String userNames = SpUtil.getString(this, "usernames");

                        // The '#'s are added so only a whole entry counts as a match. With stored
                        // "#138" and mobile "13", "##138#" does not contain "#13#", so the value
                        // becomes "#138#13". When nothing is stored, it starts as "#13".
                        if (userNames != null) {
                            if (!("#" + userNames + "#").contains("#" + userMobile + "#")) {
                                userNames = userNames + "#" + userMobile;
                                SpUtil.SaveString(this, "usernames", userNames);
                            }
                        } else {
                            userNames = "#" + userMobile;
                            SpUtil.SaveString(this, "usernames", userNames);
                        }

                        // Reads back the token saved a few lines above; the type request needs it.
                        String token = PreferenceUtil.getString(mActivity, "token", "");
                        String url = "http://api.courses.example/ccmedp/m/user/getType";
                        OkGo.post(url)
                                .params("token", token)
                                .execute(new JsonCallback<UserTypeBean>() {
                                    @Override
                                    public void onSuccess(UserTypeBean userTypeBean, Call call, Response response) {
                                        // If the reply is missing or its result is not 0, the
                                        // saved login is kept, but setUser is not called and no
                                        // screen is opened.
                                        if (userTypeBean == null) {
                                            return;
                                        }
                                        if (userTypeBean.getResult() != 0) {
                                            return;
                                        }
                                        UserType userType = userTypeBean.getData();

                                        int identityType = userType.getIdentityType();
                                        int status = userType.getStatus();
                                        int isComplete = userType.getIsComplete();
                                        patient.setIdentityType(identityType);

                                        setUser(mActivity, patient);

                                        String interApp = SpUtil.getString(mActivity, "interapp");
                                        // Routing happens only when the "interapp" preference is
                                        // empty. Type 0 goes to identity selection. Types 1 and 2
                                        // open their personal center only when isComplete is 0 or
                                        // status is 2; otherwise nothing is started.
                                        if (interApp == null || interApp.equals("")) {
                                            if (identityType == 0) {
                                                Intent intent = new Intent(mActivity, NewRegisterIdentitySelectorActivity.class);
                                                startActivity(intent);
                                            } else if (isComplete == 0 || status == 2) {
                                                if (identityType == 1) {//医生
                                                    Intent intent = new Intent(mActivity, DoctorPersonalCenterActivity.class);
                                                    startActivity(intent);
                                                } else if (identityType == 2) {//学生
                                                    Intent intent = new Intent(mActivity, StudentPersonalCenterActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                });

                        // Closes the login screen right away without waiting for the type request;
                        // the callback starts its screens through mActivity.
                        back();

                    } else {
                        GlobalUtil.shortToast(this, message);
                    }

                    // Logged for every parsed reply, whether it succeeded or not.
                    Log.i("LoginActivity", responseLogin.getMsg() + responseLogin.getResult() + responseLogin.toString());
                }
                break;
        }
    }

    /**
     * Finishes with a slide-down exit; used both by the back button and after a successful login.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 100:
                state = PageState.loadingFailed;
                GlobalUtil.shortToast(this, R.string.response_error);
                break;
        }
    }

    //隐藏软键盘
    private void hideSoftInput() {
        // Hides the keyboard for whichever view currently has focus, normally one of the two input
        // fields.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
