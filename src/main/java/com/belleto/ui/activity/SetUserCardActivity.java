/*
 * Edits the user's ID card number. onCreate shows the stored number, decoded with
 * CipherUtils.decodeBy64, as the field's hint, or a "not filled in" hint. Saving needs non-empty
 * input of exactly 18 characters. The input is encoded with encodeBy64 and sent with the token
 * through mHttpService.setUserInfo under request id 130. The base class then calls handleResponse
 * or handleResponseError. Success stores the returned user and closes the screen; a failure shows
 * a toast.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.CipherUtils;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;

import java.util.HashMap;

/**
 * 修改用户身份证
 */
public class SetUserCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack;
    private TextView tvCenter;
    private TextView btnOk;
    private EditText editView1;
    /**
     * Last parsed reply to the update request; patient holds the user taken from it.
     */
    private ResponseUserAll responseGetUserInfo;
    private UserAll patient;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_usercard);
        // The token is read once here and reused for every save on this screen.
        token = PreferenceUtil.getString(SetUserCardActivity.this, "token", "");
        initView();
        tvCenter.setText("身份证号");

        String userCertIdt = getUser(this).getUserCertIdt();
        if (userCertIdt != null && !userCertIdt.equals("")) {
            // The stored number is shown only as a hint, so the field starts empty and saving
            // needs the full number typed again.
            editView1.setHint(CipherUtils.decodeBy64(userCertIdt));
        } else {
            editView1.setHint("未填写");
        }

        btnOk.setText("保存");
    }

    private void initView() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvCenter = (TextView) findViewById(R.id.topbar_center_title);
        btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
        editView1 = (EditText) findViewById(R.id.set_usercard_edit);
        btnBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    /**
     * Back is routed through back() so this key and the top-bar button leave with the same
     * animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.topbar_btn_Right:
                HashMap<String, String> resposeParam = new HashMap<String, String>();
                String value1 = editView1.getText().toString().trim();
                if (value1 != null && !value1.equals("")) {
                    // Only the length is checked: "11010119900101123X" (18 characters) passes,
                    // while a 17-character entry stops here with a toast and no request.
                    if (value1.length() != 18) {
                        GlobalUtil.shortToast(this, "身份证号位数不正确");
                        return;
                    }
                    String value = CipherUtils.encodeBy64(value1);
                    resposeParam.put("token", token);
                    resposeParam.put("userCertIdt", value);
                    // Request id 130 is how handleResponse and handleResponseError pick out this
                    // request's reply.
                    mHttpService.setUserInfo(resposeParam, 130, mHandler);
                } else {
                    GlobalUtil.shortToast(this, "填写内容不能为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The base class hands over a message whose obj is the queued request; its requestId decides
     * which case runs.
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 130:
                // The raw result is turned into a string and parsed; a null parse result is
                // ignored without a message.
                responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
                if (responseGetUserInfo != null) {
                    int result = responseGetUserInfo.getResult();
                    String message = responseGetUserInfo.getMsg();
                    // Result 0 means the server accepted the change; any other value shows the
                    // server's own message and keeps the screen open.
                    if (result == 0) {
                        patient = responseGetUserInfo.getData();
                        setUser(this, patient);
                        back();
                    } else {
                        GlobalUtil.shortToast(SetUserCardActivity.this, message);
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
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 130:
                GlobalUtil.shortToast(SetUserCardActivity.this, R.string.response_error);
                break;
            default:
                break;
        }
    }
}
