/*
 * Lets the user change their password. The three entries are checked locally, then the old and new
 * passwords are sent as MD5 digests together with the stored token as request 178. handleResponse
 * toasts the server message on failure; on success it opens SetUserInfoActivity and finishes this
 * screen. handleResponseError only toasts a generic error. The token is read once in onCreate from
 * preferences, with the given default when nothing is stored.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener
{
    /**  顶部标题 */
    private TextView tvTitle;
    /** 屏幕左侧操作按钮 */
    private TextView btnBack;
    /** 右侧保存按钮 */
    private TextView btnOk;
    /** 用户保存的旧密码*/
    private String oldPwd;
    /** 需要修改的新密码*/
    private String newPwd;
    /** 确认修改的新密码*/
    private String newRePwd;
    /** 请求令牌*/
    private String token;
    /** 原密码 输入框*/
    private EditText changePasswordOldEdit;
    /**修改密码输入框*/
    private EditText changePasswordEdit;
    /** 确认密码输入框 */
    private EditText changeRepasswordEdit;
    /** 服务器返回数据 修改密码响应对象 解析服务器返回数据 */
    private ResponseBase responseChange;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        token = PreferenceUtil.getString(ChangePasswordActivity.this, "token", "");
        assignViews();
    }

    private void assignViews()
    {
        btnBack = (TextView)findViewById(R.id.topbar_btn_left);
        tvTitle = (TextView)findViewById(R.id.topbar_center_title);
        btnOk = (TextView)findViewById(R.id.topbar_btn_Right);
        changePasswordOldEdit = (EditText)findViewById(R.id.change_password_old_edit);
        changePasswordEdit = (EditText)findViewById(R.id.change_password_edit);
        changeRepasswordEdit = (EditText)findViewById(R.id.change_repassword_edit);
        //标题中间位置 修改密码标题
        tvTitle.setText("修改密码");
        //右侧按钮 确认按钮
        btnOk.setText("确认");
        tvTitle.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        //确定修改密码 顶部标题右侧按钮
        btnOk.setOnClickListener(this);
        //顶部标题左侧 返回键响应
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                //返回上层UI
                back();
                break;

            case R.id.topbar_btn_Right:
                // Each entry is trimmed first, so spaces at either end are never part of a checked
                // or sent password.
                oldPwd = changePasswordOldEdit.getText().toString().trim();
                newPwd = changePasswordEdit.getText().toString().trim();
                newRePwd = changeRepasswordEdit.getText().toString().trim();
                // Checks run in order and only the first failure is toasted: each field non-empty,
                // then StringUtil.isPassword and length of at least 6 for old, new and confirm,
                // then new equal to confirm. For example, old "abc12", new "abc123", confirm
                // "abc123" stops at the old-password length check. After all checks pass, the
                // confirm value is hashed as the new password, which equals newPwd at that point.
                if(StringUtil.isEmpty(oldPwd))
                {
                    //弹出短消息提示框提示旧密码不能为空
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "旧密码不能为空");
                }
                else if(StringUtil.isEmpty(newPwd))
                {
                    //弹出短消息提示框提示新密码不能为空
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "新密码不能为空");
                }
                else if(StringUtil.isEmpty(newRePwd))
                {
                    //弹出短消息提示框提示确定密码不能为空
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "确认密码不能为空");
                }
                //检验 密码 是否合法 长度不小于6
                else if(!StringUtil.isPassword(oldPwd) || oldPwd.length() < 6)
                {
                    //弹出短消息提示框提示密码应为6位数字或英文组成
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "密码应为6位数字或英文组成");
                }
                else if(!StringUtil.isPassword(newPwd) || newPwd.length() < 6)
                {
                    //弹出短消息提示框提示确认密码应为6位数字或英文组成
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "确认密码应为6位数字或英文组成");
                }
                else if(!StringUtil.isPassword(newRePwd) || newRePwd.length() < 6)
                {
                    //弹出短消息提示框提示确认密码应为6位数字或英文组成
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "确认密码应为6位数字或英文组成");
                }
                //修改的新密码与确认密码不一致
                else if(!newPwd.equals(newRePwd))
                {
                    //弹出短消息提示框提示新密码和确认密码不一致
                    GlobalUtil.shortToast(ChangePasswordActivity.this, "新密码和确认密码不一致");
                }
                else
                {
                    //加密处理用户旧密码
                    String userOldPaw = MD5.getMD5Str(oldPwd);
                    //加密处理用户确认修改的新密码
                    String userNewPwd = MD5.getMD5Str(newRePwd);
                    //向服务器发出请求修改密码
                    mHttpService.changePassword(token, userOldPaw, userNewPwd, 178, mHandler);
                    //隐藏输入法
                    hideInputMethod();
                    //标记为加载中
                    state = PageState.loading;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        //请求结束 标记加载成功
        state = PageState.loadingSuccess;
        //解析成功返回的数据，根据不同的请求头，解析不同的具体数据
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        // state was already set to loadingSuccess above for any reply; only request 178 is parsed
        // here.
        int id = qr.requestId;
        switch (id)
        {
            //请求修改密码数据
            case 178:
                //获取服务器报文中的修改密码结果数据
                responseChange = JsonUtil.getRegistCode(String.valueOf(qr.result));
                // The reply is parsed with getRegistCode; a null parse leaves the form unchanged
                // and shows no toast.
                if(responseChange != null)
                {
                    //获取报文中的响应结果
                    int result = responseChange.getResult();
                    //获取报文中的响应信息
                    String message = responseChange.getMsg();
                    //相应报文结果成功
                    if(result == 0)
                    {
                        // On success the settings screen is opened and this one is finished, so
                        // back does not return to the password form.
                        GlobalUtil.shortToast(ChangePasswordActivity.this, "修改成功");
                        Intent intent = new Intent(this,SetUserInfoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                        finish();
                    }
                    else
                    {
                        // Any non-zero result shows the server's own message and keeps the entered
                        // text for another try.
                        GlobalUtil.shortToast(ChangePasswordActivity.this, message);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        // Any request error, whatever its id, marks the page failed and toasts the generic
        // response_error string.
        super.handleResponseError(msg);
        //请求结束 标记加载失败
        state = PageState.loadingFailed;
        //给出报文错误提示 response_error
        GlobalUtil.shortToast(ChangePasswordActivity.this, R.string.response_error);
    }

    /**
     * 返回上层UI
     */
    private void back()
    {
        // finish is followed by the exit animation, so the screen slides out to the left.
        finish();
        //动画效果
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        //物理按键 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through back() so the exit animation is applied; other keys get
            // the default handling.
            back();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /** 隐藏输入法 */
    private void hideInputMethod() {
        // The soft keyboard is hidden using the window token of the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
