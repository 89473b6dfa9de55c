/*
 * Runs the registration step where the user enters the SMS code. It reads the phone number from
 * the launching intent and shows it, then starts a 60-second resend countdown. The countdown runs
 * on a background thread that posts one message per second to a main-thread Handler. The Handler
 * shows the seconds left and re-enables the resend view once the count runs out. Pressing next
 * posts the phone and entered code to the server, and on result 0 opens NewRegisterSetPwdActivity
 * with both values. Resend posts the phone again and restarts the countdown with a new thread, and
 * onDestroy stops the thread and drops queued ticks.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.ResultBean;
import com.zenvabex.utils.JsonCallback;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class NewRegisterVerifyActivity extends BaseActivity {

    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_new_registerVerify_phoneNum)
    TextView mPhoneNum;
    @BindView(R.id.activity_new_registerVerify_sendNum)
    GridPasswordView mSendNum;
    @BindView(R.id.activity_new_registerVerify_next)
    TextView mNext;
    @BindView(R.id.activity_new_registerVerify_second)
    TextView mSecond;
    @BindView(R.id.activity_new_registerVerify_reSend)
    TextView mReSend;
    /**
     * Comes from the "phonenum" extra. It is sent with both requests and forwarded to the next
     * screen.
     */
    private String phoneNum;
    /**
     * Set only when every cell of the code view is filled, and it keeps the last full entry.
     */
    private String currentPsw;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left. Each tick shows the value and then decrements it, so 60 down to 0 is shown
     * over 61 ticks and the 62nd tick, at -1, ends the countdown.
     */
    private int index = 60;
    /**
     * Written on the main thread and read by the ticker thread, so it is volatile.
     */
    private volatile boolean isSending = true;
    /**
     * Identifies the current ticker thread. Replacing it makes any older ticker stop and makes the
     * Handler ignore that ticker's messages.
     */
    private volatile Thread mTimeThread;
    private static final int MSG_SEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_verify);
        ButterKnife.bind(this);
        mSendNum.setPasswordVisibility(true);
        mSendNum.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                currentPsw = psw;
            }
        });
        initData();
    }

    private void initData() {
        phoneNum = getIntent().getStringExtra("phonenum");
        mCenterTitle.setText("注册");
        mPhoneNum.setText("短信已发送至" + phoneNum + "请注意查收");
        // The countdown starts as soon as the screen is shown.
        mTimeThread = new Thread(timeRunnable);
        mTimeThread.start();
    }

    // Ticks once per second while the resend countdown is running
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // A ticker keeps running only while the countdown is active and it is still the thread
            // held in mTimeThread, so a thread replaced by resend exits after its current sleep.
            while (isSending && Thread.currentThread() == mTimeThread) {
                try {
                    Thread.sleep(1000);
                    // The sending thread rides along as the message object, so the Handler can
                    // tell stale ticks from current ones.
                    handler.obtainMessage(MSG_SEND, Thread.currentThread()).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created without a Looper during activity construction, so it is bound to the main thread and
     * may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND:
                    // Drops ticks posted by a ticker that resend has already replaced.
                    if (msg.obj != mTimeThread) {
                        break;
                    }
                    if (index >= 0) {
                        mReSend.setEnabled(false);
                        mReSend.setClickable(false);
                        mSecond.setText(index + "");
                        index--;
                    } else {
                        // Clearing the flag stops the ticker loop, and the resend view becomes
                        // usable again.
                        isSending = false;
                        mReSend.setEnabled(true);
                        mReSend.setClickable(true);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.topbar_btn_left, R.id.activity_new_registerVerify_next, R.id.activity_new_registerVerify_reSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_new_registerVerify_next:
                verify();
                break;
            case R.id.activity_new_registerVerify_reSend:
                // The resend request goes out first, and then the countdown state is reset.
                regetCode();
                index = 60;
                // The flag is raised and mTimeThread is replaced before the new thread starts, so
                // the old thread fails the identity check and exits.
                isSending = true;
                mTimeThread = new Thread(timeRunnable);
                mTimeThread.start();
                break;
        }
    }

    private void regetCode() {
        OkGo.post("http://api.medcourse.example/ccmedp/m/reg/send2")
                .params("mobile", phoneNum)
                .execute(new JsonCallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean, Call call, Response response) {
                        // Both result branches show the server's message.
                        if (resultBean != null) {
                            if (resultBean.getResult() == 0) {
                                GlobalUtil.shortToast(NewRegisterVerifyActivity.this, resultBean.getMsg());
                            } else {
                                GlobalUtil.shortToast(NewRegisterVerifyActivity.this, resultBean.getMsg());
                            }
                        }
                    }
                });
    }

    private void verify() {
        OkGo.post("http://api.medcourse.example/ccmedp/m/reg/verfCode")
                .params("mobile", phoneNum)
                .params("code", currentPsw)
                .execute(new JsonCallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean, Call call, Response response) {
                        if (resultBean != null) {
                            // Result 0 means the code was accepted. The phone and code go to the
                            // password screen, and finish removes this screen from the back stack.
                            if (resultBean.getResult() == 0) {
                                Intent intent = new Intent(NewRegisterVerifyActivity.this, NewRegisterSetPwdActivity.class);
                                intent.putExtra("phonenum", phoneNum);
                                intent.putExtra("sendcode", currentPsw);
                                startActivity(intent);
                                finish();
                            } else {
                                GlobalUtil.shortToast(NewRegisterVerifyActivity.this, resultBean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared and the thread is interrupted, so the ticker leaves its sleep and
        // exits.
        isSending = false;
        if (mTimeThread != null) {
            mTimeThread.interrupt();
            mTimeThread = null;
        }
        // Removes ticks already queued so none reach views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
