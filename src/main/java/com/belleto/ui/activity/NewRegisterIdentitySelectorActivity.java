/*
 * Lets a newly registered user pick an identity: tapping the student or doctor image opens the
 * matching information activity. ButterKnife binds the views in onCreate before initData touches
 * them. The back key is intercepted, so it closes the screen only when the stored user already has
 * a nonzero identity type.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.bean.UserAll;
import com.belleto.ui.R;

public class NewRegisterIdentitySelectorActivity extends BaseActivity{

    @BindView(R.id.activity_newRegister_idSelector_student)
    ImageView mStudent;
    @BindView(R.id.activity_newRegister_idSelector_doctor)
    ImageView mDoctor;
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_identity_selector);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTitle.setText("身份选择");
        // With the left top-bar button hidden, the back key is the only way out, and that goes
        // through back().
        mBtnLeft.setVisibility(View.GONE);
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_newRegister_idSelector_student, R.id.activity_newRegister_idSelector_doctor})
    public void onClick(View view) {
        // The left top-bar id is listed in @OnClick but has no case here, so it falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.activity_newRegister_idSelector_student:

                Intent intent = new Intent(NewRegisterIdentitySelectorActivity.this,StudentInformationActivity.class);
                startActivity(intent);

                break;
            case R.id.activity_newRegister_idSelector_doctor:

                Intent intent1 = new Intent(NewRegisterIdentitySelectorActivity.this,DoctorInformationActivity.class);
                startActivity(intent1);
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key even when back() decides not to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // With no stored user nothing happens; identity type 0 shows a toast asking the user to
        // complete their profile; any other type closes the screen.
        UserAll user = getUser(this);
        if (user != null) {
            if (user.getIdentityType() == 0) {
                Toast.makeText(mActivity, "请先完善资料", Toast.LENGTH_SHORT).show();
            } else {
                finish();

            }
        }

    }


}
