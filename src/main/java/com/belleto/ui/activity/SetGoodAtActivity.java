/*
 * Edits the user's specialty text and saves it to the server. ButterKnife binds the four views in
 * onCreate, and the two top-bar buttons are routed to onClick. The right button calls save, which
 * trims the input, rejects empty text with a toast, and otherwise posts the token and specialty
 * with OkGo, parsing the reply into NewPersonalMessageBean. On result 0 the returned user is
 * stored through setUser and the screen closes; a null bean or any other result leaves the screen
 * open with no message.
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
import com.belleto.util.PreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

public class SetGoodAtActivity extends BaseActivity {
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_setGoodAt_editText)
    EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_good_at);
        // Binding looks up views in the inflated layout, so it must follow setContentView and come
        // before any use of the bound fields.
        ButterKnife.bind(this);
        mTitle.setText("擅长");
        mBtnRight.setText("保存");
    }


    @OnClick({R.id.topbar_btn_left, R.id.topbar_btn_Right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                // Closes without saving and without the slide-out animation used on other screens.
                finish();
                break;
            case R.id.topbar_btn_Right:
                save();
                break;
        }

    }

    private void save() {
        String content = mEditText.getText().toString().trim();
        String token = PreferenceUtil.getString(this, "token", "");
        // Input of only spaces trims to "" and is rejected here.
        if (content != null && !content.equals("")) {
            OkGo.<NewPersonalMessageBean>post("https://api.courses.example/ccmedp/m/user/update").
                    params("token", token, new boolean[0]).
                    params("specialty", content, new boolean[0])
                    .execute(new JsonCallback<NewPersonalMessageBean>() {
                        @Override
                        public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                            // A reply that could not be parsed is ignored silently, and the screen
                            // stays open.
                            if (newPersonalMessageBean == null) {
                                return;
                            }
                            // A non-zero result shows nothing and leaves the screen open, so the
                            // user can tap save again.
                            if (newPersonalMessageBean.getResult() == 0) {
                                UserAll userAll = newPersonalMessageBean.getData();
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
