/*
 * Collects a student's name, gender, ID number and phone, and posts them with the stored login
 * token to a user-update endpoint. The hospital row opens RelevancyHospitalActivity for a result.
 * onActivityResult copies the returned "hospitals" count into a field, and send() will not submit
 * while that field is zero, so a hospital must be chosen first. On a zero result code the returned
 * user is stored through setUser, the screen moves to MainActivity or CopsListActivity depending
 * on a saved "interapp" value, and then finishes.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.NewPersonalMessageBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.ui.copsactivity.CopsListActivity;
import com.belleto.util.CipherUtils;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

public class StudentInformationActivity extends BaseActivity {


    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_student_information_realName)
    EditText mRealName;
    @BindView(R.id.activity_student_information_gender)
    EditText mGender;
    @BindView(R.id.activity_student_information_id)
    EditText mId;
    @BindView(R.id.activity_student_information_phoneNum)
    EditText mPhoneNum;
    @BindView(R.id.activity_student_information_relationHospital)
    LinearLayout mRelationHospital;
    @BindView(R.id.activity_student_information_send)
    TextView mSend;
    private String token;
    private UserAll userAll;

    /**
     * Count of related hospitals reported back by RelevancyHospitalActivity. It stays 0 until a
     * result with code 6 arrives, and send() refuses to submit while it is 0.
     */
    private int hospitals = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_information);
        ButterKnife.bind(this);
        mTitle.setText("填写资料");

    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_student_information_relationHospital, R.id.activity_student_information_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_student_information_relationHospital:
                Intent relevancyIntent = new Intent(this, RelevancyHospitalActivity.class);
                startActivityForResult(relevancyIntent, 0);
                break;
            case R.id.activity_student_information_send:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // The token is read again on every submit and defaults to an empty string when none is
        // stored.
        token = PreferenceUtil.getString(StudentInformationActivity.this, "token", "");
        String name = mRealName.getText().toString().trim();
        String gender = mGender.getText().toString().trim();
        String id = mId.getText().toString().trim();
        String phoneNum = mPhoneNum.getText().toString().trim();


        // The checks run in order and stop at the first failure, so only one toast shows: empty
        // name, then empty phone, then a phone that StringUtil.isCellNumber rejects, then no
        // hospital chosen. ID number and gender are not checked, so either may be sent empty.
        if (name == null || name.equals("")) {
            Toast.makeText(mActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (phoneNum == null || phoneNum.equals("")) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isCellNumber(phoneNum)) {

            GlobalUtil.shortToast(this, "请输入正确的手机号");
        } else if (hospitals == 0) {
            Toast.makeText(mActivity, "请选择医院", Toast.LENGTH_SHORT).show();
        } else {
            // ID number and phone pass through CipherUtils.encodeBy64 before upload, while the
            // name is sent as typed; StudentPersonalCenterActivity runs these two fields through
            // decodeBy64 when displaying them.
            String cid = CipherUtils.encodeBy64(id);
            String ePhone = CipherUtils.encodeBy64(phoneNum);

            // Gender is sent as "1" only when the trimmed text equals the single fixed string it
            // is compared with, and as "0" for anything else, including empty; identityType is
            // always 2 from this screen.
            OkGo.<NewPersonalMessageBean>post("https://api.service.example/ccmedp/m/user/update")
                    .params("userName", name)
                    .params("userPhone", ePhone)
                    .params("userGender", gender.equals("男") ? "1" : "0")
                    .params("userCertIdt", cid)
                    .params("identityType", 2)
                    .params("token", token)
                    .execute(new JsonCallback<NewPersonalMessageBean>() {

                        @Override
                        public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                            // A null body shows nothing, and a non-zero result only shows the
                            // server message, so in both cases the form stays open for another
                            // try.
                            if (newPersonalMessageBean != null) {
                                if (newPersonalMessageBean.getResult() == 0) {
                                    userAll = newPersonalMessageBean.getData();
                                    setUser(mActivity, userAll);
                                    Toast.makeText(mActivity, newPersonalMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    // A non-empty "interapp" value from SpUtil routes to
                                    // CopsListActivity and is passed on as an extra; a missing or
                                    // empty value goes to MainActivity. Either way finish() then
                                    // removes this form from the back stack.
                                    String interApp = SpUtil.getString(mActivity, "interapp");
                                    if (interApp == null || interApp.equals("")) {
                                        Intent intent = new Intent(mActivity, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent mintent = new Intent(mActivity, CopsListActivity.class);
                                        mintent.putExtra("interapp", interApp);
                                        startActivity(mintent);
                                    }

                                    finish();
                                } else {
                                    Toast.makeText(mActivity, newPersonalMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 6 is handled, so any other code, including a cancelled pick, leaves the
        // hospital count unchanged. A result without the "hospitals" extra resets the count to 0.
        switch (resultCode) {
            case 6:
                hospitals = data.getIntExtra("hospitals", 0);
                break;

            default:
                break;
        }
    }
}
