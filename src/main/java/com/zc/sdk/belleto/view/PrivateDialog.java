/*
 * A non-cancelable modal that shows a privacy text with one colored, clickable range which opens
 * WebViewActivity. Agreeing stores a "private_agree" flag, registers the device for push with a
 * logging callback and closes the dialog. Quitting closes it and finishes the host only when that
 * is MainActivity. The context passed at construction is kept for the preference write and that
 * finish.
 */
package com.zc.sdk.belleto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.zc.sdk.belleto.R;
import com.zc.sdk.belleto.activity.MainActivity;
import com.zc.sdk.belleto.activity.WebViewActivity;
import com.zc.sdk.belleto.utils.PreferenceUtil;

public class PrivateDialog extends Dialog {

    private TextView mContent;
    private TextView mAgreeBtn;
    private TextView mQuitBtn;
    private Context dialogContext;

    /**
     * Applies the dialog style and centers the window; getWindow() is usable here because the
     * chained super constructor has already created the window.
     */
    public PrivateDialog(Context context) {
        this(context, R.style.MyDialogStyle);
        getWindow().setGravity(Gravity.CENTER);
    }


    public PrivateDialog(Context context, int themeResId) {
        super(context, themeResId);
        dialogContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);
        // With cancel disabled, neither the back key nor an outside tap closes the dialog, so the
        // user must press one of the two buttons.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mContent = findViewById(R.id.dialog_private_content);
        mAgreeBtn = findViewById(R.id.dialog_private_agreeBtn);
        mQuitBtn = findViewById(R.id.dialog_private_quitBtn);

        // Both spans cover indices 9 to 19 (end 20 is exclusive), so the string resource needs at
        // least 20 characters, or setSpan throws IndexOutOfBoundsException.
        String privateString=getContext().getResources().getString(R.string.private_string);
        SpannableString spannable = new SpannableString(privateString);
        //通过Span来设置文字的颜色
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2793FF")),
                9, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same 9–20 range as the color span, so the tappable area matches the colored
        // text.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                getContext().startActivity(intent);
            }
        },9,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //这一句必不可少，不然超链接不可以点击
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(spannable);

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written first, so the consent is kept even if push registration
                // later fails.
                PreferenceUtil.putBoolean(dialogContext,"private_agree",true);
                XGPushConfig.enableDebug(getContext().getApplicationContext(), true);
                // Registration runs asynchronously and its result is only logged; the dialog is
                // dismissed without waiting for it.
                XGPushManager.registerPush(getContext().getApplicationContext(), new
                        XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                Log.d("TPush", "注册成功，设备token为：" + data);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                            }
                        });

                dismiss();
            }
        });

        mQuitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preference is written on this path, so "private_agree" keeps whatever value
                // it had before.
                dismiss();
                if (dialogContext instanceof MainActivity){
                    ((MainActivity) dialogContext).finish();
                }
            }
        });
    }

}
