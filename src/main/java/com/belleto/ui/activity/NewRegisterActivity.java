/*
 * First step of sign-up: the user enters a phone number, which is checked locally and then posted
 * to the server. When the server answers with result 0, the screen opens NewRegisterVerifyActivity
 * with the number and closes itself. A second button opens the terms page in WebActivity, and the
 * left top-bar button simply closes the screen.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.ResultBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

public class NewRegisterActivity extends BaseActivity {
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_new_login_register_phoneNum)
    EditText mPhoneNum;
    @BindView(R.id.activity_new_register_send)
    TextView mSend;
    @BindView(R.id.activity_new_register_read)
    TextView mRead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        ButterKnife.bind(this);
        mTitle.setText("注册");
        // Empty text leaves the right top-bar button without a label; its id is not among those
        // onClick handles.
        mBtnRight.setText("");
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_new_register_send, R.id.activity_new_register_read})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_new_register_send:
                send();
                break;
            case R.id.activity_new_register_read:
                read();
                break;

            default:
                break;
        }
    }

    private void send() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        // The empty check comes first and the format check from StringUtil.isCellNumber second;
        // only a number that passes both is sent.
        if (StringUtil.isEmpty(phoneNum)) {
            GlobalUtil.shortToast(this, "手机号不能为空");
        } else if (!StringUtil.isCellNumber(phoneNum)) {
            GlobalUtil.shortToast(this, "请输入正确的手机号");
        } else {
            //注册
            OkGo.post("http://api.mooc.example/ccmedp/m/reg/send2")
                    .params("mobile", phoneNum)
                    .execute(new JsonCallback<ResultBean>() {
                        @Override
                        public void onSuccess(ResultBean resultBean, Call call, Response response) {
                            if (resultBean != null) {
                                if (resultBean.getResult() == 0) {
                                    Intent intent = new Intent(NewRegisterActivity.this, NewRegisterVerifyActivity.class);
                                    // The number is passed under the key phonenum, and finishing
                                    // removes this screen so that going back skips it.
                                    intent.putExtra("phonenum", phoneNum);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    GlobalUtil.shortToast(NewRegisterActivity.this, resultBean.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    private void read() {
        // The terms page opens in WebActivity, which gets its URL and an empty title as extras.
        Intent intent_terms = new Intent(this, WebActivity.class);
        intent_terms.putExtra("url", "http://api.mooc.example/ccmedp/m/help/mclause");
        intent_terms.putExtra("title", "");
        startActivity(intent_terms);
        overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
    }
}
