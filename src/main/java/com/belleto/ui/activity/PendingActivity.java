/*
 * Shows how far the review of the user's practising certificate has got. onCreate sets the title
 * and posts the saved token to the getType endpoint. On a result of 0, the returned status selects
 * one of three panels; each show method makes its own panel visible and hides the other two.
 * Status 1 also fills in the certificate number from the locally stored user, and the re-edit
 * button on the failure panel opens ProfessionalCertificateActivity and closes this screen. A
 * failed request, a non-zero result or any other status leaves the panels as the layout set them.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.util.CipherUtils;
import com.belleto.util.PreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

public class PendingActivity extends BaseActivity {


    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_pending_nowPinding)
    LinearLayout mNowPinding;
    @BindView(R.id.activity_pending_pindingSuccess)
    LinearLayout mPindingSuccess;
    @BindView(R.id.activity_pending_reEdit)
    TextView mReEdit;
    @BindView(R.id.activity_pending_pindingFailed)
    LinearLayout mPindingFailed;
    @BindView(R.id.activity_pending_pindingSuccess_num)
    TextView mNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);
        ButterKnife.bind(this);

        mTitle.setText("医生/护士执业资格证书编码");
        //获取用户状态数据
        initData();
    }

    /**
     * 获取用户认证信息
     */
    private void initData() {
        // With no saved token, the default value is still sent; the request is not skipped.
        String token = PreferenceUtil.getString(mActivity,"token","");
        OkGo.post("https://api.courses.example/ccmedp/m/user/getType")
                .params("token",token)
                .execute(new JsonCallback<UserTypeBean>() {
                    @Override
                    public void onSuccess(UserTypeBean userTypeBean, Call call, Response response) {
                        // getData is used without a null check, so a response with result 0 is
                        // expected to carry data.
                        if (userTypeBean != null && userTypeBean.getResult() == 0){
                            UserType userType = userTypeBean.getData();
                            int status = userType.getStatus();//0 代表审核中  1 代表审核成功 ，2 代表未审核成功
                            if (status == 0){//审核中
                                showPendingView();
                            }else if (status == 1){//审核成功
                                showPendingSuccessView();
                            }else if (status == 2){//审核失败
                                showPendingFailedView();
                            }
                        }
                    }
                });

    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_pending_reEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_pending_reEdit:
                Intent intent = new Intent(PendingActivity.this, ProfessionalCertificateActivity.class);
                startActivity(intent);
                // Because this screen finishes right after starting the next one, going back from
                // the certificate screen does not return here.
                finish();
                break;
        }
    }

    /**
     * 审核中
     */
    private void showPendingView() {
        // Each of the three show methods sets all three panels, so switching status never leaves
        // two visible.
        mNowPinding.setVisibility(View.VISIBLE);
        mPindingSuccess.setVisibility(View.GONE);
        mPindingFailed.setVisibility(View.GONE);
    }

    /**
     * 审核成功
     */
    private void showPendingSuccessView() {
        mNowPinding.setVisibility(View.GONE);
        mPindingSuccess.setVisibility(View.VISIBLE);
        mPindingFailed.setVisibility(View.GONE);
        //显示编号
        UserAll userAll = getUser(this);
        String certificate = userAll.getCertificate();
        if (certificate != null){
            mNum.setText(CipherUtils.decodeBy64(certificate));
        }

    }

    /**
     * 审核失败
     */
    private void showPendingFailedView() {
        mNowPinding.setVisibility(View.GONE);
        mPindingSuccess.setVisibility(View.GONE);
        mPindingFailed.setVisibility(View.VISIBLE);
    }
}
