/*
 * Runs the login check on the main thread and reports back through the context given at
 * construction. onDestory clears that context, so any check still queued afterwards does nothing.
 */
package com.belleto.cops.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belleto.cops.model.CurLiveInfo;
import com.belleto.cops.presenters.viewinface.LoginView;

/**
 * 会议 IM 登录。
 * 调用方先取得用户签名（usersig/getusg2），再调用 imLogin；IM 为替身（没有真实的 IM 服务器），
 * 签名有效即登录成功。成功后在主线程回调 LoginView（若 context 实现了它），
 * 并发出进入会议的广播，由会议列表页（MoreToMoreFragment / OneToMoreFragment）按会议类型进入房间。
 */
public class LoginHelper extends Presenter {
    private static final String TAG = LoginHelper.class.getSimpleName();
    /** 会议列表页监听的进入会议广播 */
    private static final String ACTION_ENTER_ROOM = "com.tencent.qcloud.suixinbo.ACTION_INTENT_COPSLIVEACTIVITY";

    private Context mContext;
    /**
     * Bound to the main looper, so imLogin may be called from any thread and its callback and
     * broadcast still run on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LoginHelper(Context context) {
        mContext = context;
    }

    /**
     * 登录 IM
     *
     * @param identifier 用户标识（手机号）
     * @param userSig    用户签名
     */
    public void imLogin(final String identifier, final String userSig) {
        // The check is posted, not run inline, so the result arrives later even when imLogin is
        // called on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context may have been cleared by onDestory between the post and this run;
                // then the login is dropped with no callback.
                if (mContext == null) {
                    return;
                }
                // Null and empty count the same: an identifier with an empty userSig fails here,
                // and no broadcast is sent.
                if (identifier == null || identifier.length() == 0 || userSig == null || userSig.length() == 0) {
                    Log.w(TAG, "imLogin failed: empty identifier or userSig");
                    if (mContext instanceof LoginView) {
                        ((LoginView) mContext).loginFail();
                    }
                    return;
                }
                Log.i(TAG, "imLogin succ: " + identifier);
                // The callback is optional: a context that does not implement LoginView gets no
                // call, but the broadcast below is still sent.
                if (mContext instanceof LoginView) {
                    ((LoginView) mContext).loginSucc();
                }
                // 进入房间：type 1 多对多，2 一对多
                Intent intent = new Intent(ACTION_ENTER_ROOM);
                // Read when the posted task runs, not when imLogin was called, so CurLiveInfo's
                // type must be set before then.
                intent.putExtra("type", CurLiveInfo.getType());
                mContext.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onDestory() {
        // Clearing the context makes any still-queued imLogin task return early instead of calling
        // back into a finished screen.
        mContext = null;
    }
}
