/*
 * Lets the user edit one profile field, chosen by the "fromItem" intent extra, and save it to the
 * server. onCreate reads the cached user through getUser, then sets the title, prefills the single
 * EditText (or shows a hint) and caps its length for that field. Tapping save maps fromItem to a
 * request key, checks the trimmed text and calls setUserInfo with request id 135 and the stored
 * token. handleResponse matches that id, stores the returned user with setUser on success and
 * closes the screen, so onCreate and onClick must use the same fromItem strings.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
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
import com.belleto.util.StringUtil;

import java.util.HashMap;

/**
 * 编辑用户资料中的单项信息（用户名、姓名、邮箱、电话、地址、简介）
 */
public class SetUserNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single input shared by every field; its hint, text and length filter are set per fromItem in
     * onCreate.
     */
    private EditText editView;
    private TextView btnOk;
    private TextView btnBack;
    private TextView tvCenter;
    /**
     * Which profile field is edited (expected values are NickName, UserName, Email, Tel, UAddress
     * and URemark); read once in onCreate and reused in onClick.
     */
    private String fromItem;
    /**
     * Session token read from preferences at creation and sent with the save request.
     */
    private String token;
    private ResponseUserAll responseGetUserInfo;
    private UserAll patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_username);
        this.token = PreferenceUtil.getString(this, "token", "");
        Intent intent = getIntent();
        if (intent != null) {
            fromItem = intent.getStringExtra("fromItem");
        }
        // Views must be bound before the branches below use tvCenter and editView.
        initView();

        // In each branch, a null or empty stored value is shown as the "未填写" hint instead of text,
        // so the field starts empty.
        if (fromItem.equals("NickName")) {
            tvCenter.setText("用户名");
            if(getUser(this).getNickName() == null || getUser(this).getNickName().equals("")) {
                editView.setHint("未填写");
            } else {
                String userNickName = getUser(this).getNickName();
                editView.setText(userNickName);
            }
            // 设置EditText可输入的最大长度
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        }
        if (fromItem.equals("UserName")) {
            tvCenter.setText("真实姓名");
            if(getUser(this).getUserName() == null || getUser(this).getUserName().equals("")) {
                editView.setHint("未填写");
            } else {
                String userName = getUser(this).getUserName();
                editView.setText(userName);
                // The cursor goes after the prefilled text; the nickname branch above does not
                // move it.
                editView.setSelection(userName.length());
            }
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        }
        if (fromItem.equals("Email")) {
            tvCenter.setText("联系邮箱");
            if(getUser(this).getUserEmail() == null || getUser(this).getUserEmail().equals("")) {
                editView.setHint("未填写");
            } else {
                String userEmail = getUser(this).getUserEmail();
                editView.setText(userEmail);
                editView.setSelection(userEmail.length());
            }
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        }
        if (fromItem.equals("Tel")) {
            tvCenter.setText("联系电话");
            if(getUser(this).getUserPhone() == null || getUser(this).getUserPhone().equals("")) {
                editView.setHint("未填写");
            } else {
                String userTel = getUser(this).getUserPhone();
                // The stored phone goes through CipherUtils.decodeBy64 for display, and onClick
                // applies encodeBy64 before sending.
                editView.setText(CipherUtils.decodeBy64(userTel));
                editView.setSelection(CipherUtils.decodeBy64(userTel).length());
            }
            // Caps the phone input at 11 characters; a 12th typed character is rejected by the
            // filter.
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        }
        if (fromItem.equals("UAddress")) {
            tvCenter.setText("联系地址");
            if(getUser(this).getUserAddress() == null || getUser(this).getUserAddress().equals("")) {
                editView.setHint("未填写");
            } else {
                String userAddress = getUser(this).getUserAddress();
                editView.setText(userAddress);
                editView.setSelection(userAddress.length());
            }
            // 设置EditText可输入的最大长度
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        }
        if (fromItem.equals("URemark")) {
            tvCenter.setText("个人简介");
            if(getUser(this).getUserRemarks() == null || getUser(this).getUserRemarks().equals("")) {
                editView.setHint("未填写");
            } else {
                String userRemark = getUser(this).getUserRemarks();
                editView.setText(userRemark);
                editView.setSelection(userRemark.length());
            }
            // 设置EditText可输入的最大长度
            editView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        }
        btnOk.setText("保存");
    }

    private void initView() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvCenter = (TextView) findViewById(R.id.topbar_center_title);
        btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
        editView = (EditText) findViewById(R.id.set_username_edit);
        btnBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Closes the screen with the slide-out animation; used by the top-bar back button, the back
     * key and a successful save.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the top-bar back button so the exit animation
        // matches; super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击“返回”按钮
        case R.id.topbar_btn_left:
            back();
            break;

        // 点击“保存”按钮
        case R.id.topbar_btn_Right:
            HashMap<String, String> resposeParam = new HashMap<String, String>();
            // The input is trimmed, so text of only spaces counts as empty and is rejected below.
            String value = editView.getText().toString().trim();
            // Request key for the edited field; for example, fromItem "UAddress" gives
            // "userAddress", so the request carries token and userAddress.
            String key = "";
            if (fromItem.equals("NickName")) {
                key = "nickName";
            }
            if (fromItem.equals("UserName")) {
                key = "userName";
            }
            if (fromItem.equals("Email")) {
                key = "userEmail";
            }
            if (fromItem.equals("Tel")) {
                key = "userPhone";
            }
            if (fromItem.equals("UAddress")) {
                key = "userAddress";
            }
            if (fromItem.equals("URemark")) {
                key = "userRemarks";
            }
            if (value == null || value.equals("")) {
                GlobalUtil.shortToast(this, "填写内容不能为空");
            } else {
                if (fromItem.equals("Tel")) {
                    if (!StringUtil.isCellNumber(value)) {
                        GlobalUtil.shortToast(this, "手机号格式有误!");
                        // Leaves the switch without sending anything when the phone number fails
                        // the check.
                        break;
                    } else {
                        // The encoded phone replaces the plain value before it is put into the
                        // request.
                        value = CipherUtils.encodeBy64(value);
                    }
                }
                // Only rejects when editing Email; because of the fromItem test, other fields,
                // including an encoded phone, skip the email check.
                if (!StringUtil.isEmail(value) && fromItem.equals("Email")) {
                    GlobalUtil.shortToast(this, "邮箱格式有误!");
                } else {
                    resposeParam.put("token", token);
                    resposeParam.put(key, value);
                    // Request id 135 is how handleResponse and handleResponseError recognise this
                    // save.
                    mHttpService.setUserInfo(resposeParam, 135, mHandler);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 135:
            // The raw result is parsed as a user response; if parsing yields null, nothing is
            // shown and the screen stays open.
            responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
            if (responseGetUserInfo != null) {
                final int result = responseGetUserInfo.getResult();
                final String message = responseGetUserInfo.getMsg();
                // Result 0 means success: the returned user replaces the cached one and the screen
                // closes. Any other result shows the server's message and keeps the edit.
                if (result == 0) {
                    // 数据获取成功进行刷新
                    patient = responseGetUserInfo.getData();
                    // 保存用户基本信息
                    setUser(this, patient);
                    GlobalUtil.shortToast(this, "修改成功");
                    back();
                } else {
                    GlobalUtil.shortToast(this, message);
                }
            }
            break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 135:
            // A failed save shows the generic error text and leaves the screen open for another
            // try.
            GlobalUtil.shortToast(this, R.string.response_error);
            break;
        }
    }
}
