/*
 * Edits the user's research direction. onCreate fills the field from the stored user, or shows a
 * "not filled in" hint when it is empty. The right top-bar button posts the trimmed text with the
 * saved token to the user update endpoint through OkGo. A result of 0 stores the returned user and
 * closes the screen. Empty input only raises a toast.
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
import com.lzy.okgo.request.PostRequest;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑研究方向
 */
public class SetResearchDirectionActivity extends BaseActivity {
    /**
     * These fields are filled by the generated binding class when ButterKnife.bind runs in
     * onCreate, and must be package-visible for it.
     */
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;

    @BindView(R.id.activity_setResearchDirection_editText)
    EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_research_direction);
        ButterKnife.bind(this);
        mTitle.setText("研究方向");
        mBtnRight.setText("保存");

        // Reads the stored user through the base class, the same store save() writes back into on
        // success.
        String userDirection = getUser(this).getUserDirection();
        if (userDirection != null && !userDirection.equals("")) {
            mEditText.setText(userDirection);
            // The cursor is placed after the prefilled text.
            mEditText.setSelection(userDirection.length());
        } else {
            mEditText.setHint("未填写");
        }
    }

    @OnClick({R.id.topbar_btn_left, R.id.topbar_btn_Right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.topbar_btn_Right:
                save();
                break;
        }
    }

    private void save() {
        // Trimming makes text of only spaces count as empty, so it hits the toast branch.
        String content = mEditText.getText().toString().trim();
        String token = PreferenceUtil.getString(this, "token", "");
        if (content != null && !content.equals("")) {
            ((PostRequest) OkGo.post("http://api.course.example/api/m/user/update")
                    .params("token", token, new boolean[0])
                    .params("userDirection", content, new boolean[0]))
                    .execute(new JsonCallback<NewPersonalMessageBean>() {
                        // Only result 0 counts as success; any other result, or a null body,
                        // leaves the screen open without a message.
                        @Override
                        public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                            if (newPersonalMessageBean != null && newPersonalMessageBean.getResult() == 0) {
                                UserAll userAll = newPersonalMessageBean.getData();
                                // The server's copy of the user replaces the stored one, so other
                                // screens reading getUser see the new direction.
                                setUser(mActivity, userAll);
                                finish();
                            }
                        }
                    });
        } else {
            Toast.makeText(mActivity, "内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }


}
