/*
 * Lets the user enter a doctor or nurse practising-certificate number and saves it to the user
 * profile on the server. ButterKnife binds the views and routes the top-bar back button and the
 * send button to onClick. send validates the value, encodes it and posts it with OkGo; on success
 * it stores the returned user and closes the screen.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.NewPersonalMessageBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.util.CipherUtils;
import com.belleto.util.PreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ProfessionalCertificateActivity extends BaseActivity {

    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_professional_certificate_num)
    EditText mCertificateNum;
    @BindView(R.id.activity_professional_certificate_send)
    TextView mCertificateSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_certificate);
        ButterKnife.bind(this);
        mTitle.setText("医生/护士执业资格证书编码");
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_professional_certificate_send})
    public void onClick(View view) {
        // Back only finishes the activity. mBtnRight is bound but has no click handling.
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_professional_certificate_send:
                send();
                break;
        }
    }

    /**
     * 保存
     */
    private void send() {
        // The input is trimmed, so a field with only spaces counts as empty and shows the toast
        // instead of sending.
        String certificateNum = mCertificateNum.getText().toString().trim();
        if (certificateNum != null && !certificateNum.equals("")) {
            // The number is sent encoded with CipherUtils.encodeBy64, not as typed.
            certificateNum = CipherUtils.encodeBy64(certificateNum);
            String url = "https://api.course-portal.example/ccmedp/m/user/update";
            String token = PreferenceUtil.getString(this, "token", "");
            // The post runs asynchronously, and the screen stays open until onSuccess sees result
            // 0.
            OkGo.post(url)
                    .params("certificate", certificateNum)
                    .params("token", token)
                    .execute(new JsonCallback<NewPersonalMessageBean>() {
                        @Override
                        public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                            // Result 0 saves the returned UserAll through setUser and closes the
                            // screen. Any other result shows the server's msg and keeps the input
                            // for another try. A null body does nothing.
                            if (newPersonalMessageBean != null) {
                                if (newPersonalMessageBean.getResult() == 0) {
                                    UserAll userAll = newPersonalMessageBean.getData();
                                    setUser(mActivity, userAll);
                                    finish();
                                } else {
                                    Toast.makeText(mActivity, newPersonalMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }else {
            Toast.makeText(this,"医生/护士执业资格证书编码不能为空",Toast.LENGTH_SHORT).show();
        }
    }
}
