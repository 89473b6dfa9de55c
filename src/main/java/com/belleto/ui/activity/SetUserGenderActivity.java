/*
 * Lets the user pick a gender and save it. The stored gender sets which of two check images is
 * visible, "1" for the man row and anything else for the woman row. Tapping a row moves the check
 * and sets the pending value to "1" or "0". Saving sends that value with the token through
 * mHttpService.setUserInfo under request id 130. handleResponse stores the returned user and
 * closes on result 0, or shows the server's message. handleResponseError shows a generic error
 * toast.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;

import java.util.HashMap;

/**
 * 修改用户性别
 */
public class SetUserGenderActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack;
    private TextView textView;
    private TextView btnOk;
    private RelativeLayout relaSetGenderMan, relaSetGenderWoMan;
    private ImageView imgMan, img2Woman;
    /**
     * Pending gender code, "1" for man and "0" for woman; it starts as the stored value and is
     * what gets sent on save.
     */
    private String gender;
    private ResponseUserAll responseGetUserInfo;
    private UserAll patient;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setusergender);
        gender = getUser(this).getUserGender();
        // The token is read once here and sent with the save request.
        token = PreferenceUtil.getString(SetUserGenderActivity.this, "token", "");
        assignViews();
    }

    private void assignViews() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
        relaSetGenderMan = (RelativeLayout) findViewById(R.id.set_gender_man);
        relaSetGenderWoMan = (RelativeLayout) findViewById(R.id.set_gender_woman);
        imgMan = (ImageView) findViewById(R.id.set_gender_man_img);
        img2Woman = (ImageView) findViewById(R.id.set_gender_woman_img);
        textView.setText("性别");
        btnOk.setText("保存");

        // Only "1" shows the man check; "0" and any other stored value show the woman check.
        if (gender.equals("1")) {
            imgMan.setVisibility(View.VISIBLE);
            img2Woman.setVisibility(View.GONE);
        } else {
            imgMan.setVisibility(View.GONE);
            img2Woman.setVisibility(View.VISIBLE);
        }

        // Listeners are attached after the views are found and the initial check is set.
        setOnClickListener();
    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        relaSetGenderMan.setOnClickListener(this);
        relaSetGenderWoMan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.set_gender_man:
                imgMan.setVisibility(View.VISIBLE);
                img2Woman.setVisibility(View.GONE);
                // Only the local value changes here; nothing is sent until the save button is
                // tapped.
                gender = "1";
                break;
            case R.id.set_gender_woman:
                imgMan.setVisibility(View.GONE);
                img2Woman.setVisibility(View.VISIBLE);
                gender = "0";
                break;
            // Sends the current value even when it matches the stored one, so every save makes a
            // request.
            case R.id.topbar_btn_Right:
                HashMap<String, String> resposeParam = new HashMap<String, String>();
                resposeParam.put("token", token);
                resposeParam.put("userGender", gender);
                // Request id 130 is the key the response handlers match on.
                mHttpService.setUserInfo(resposeParam, 130, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Back is routed through back() so the key and the top-bar button leave the same way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    /**
     * Replies are matched by requestId; this switch has no default, so other ids fall through with
     * nothing done beyond super.
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 130:
                // The result is turned into a string and parsed; a null parse result leaves the
                // screen open without feedback.
                responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
                if (responseGetUserInfo != null) {
                    int result = responseGetUserInfo.getResult();
                    String message = responseGetUserInfo.getMsg();
                    // On result 0 the returned user replaces the stored one before the screen
                    // closes, so the previous screen can show the new gender.
                    if (result == 0) {
                        patient = responseGetUserInfo.getData();
                        setUser(this, patient);
                        back();
                    } else {
                        GlobalUtil.shortToast(SetUserGenderActivity.this, message);
                    }
                }
                break;
        }
    }

    /**
     * Only request 130 gets a message; errors for any other id are passed to super alone.
     */
    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 130:
                GlobalUtil.shortToast(SetUserGenderActivity.this, R.string.response_error);
                break;
            default:
                break;
        }
    }
}
