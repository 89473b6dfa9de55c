// Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): a plain stand-in, not the SDK.
// It asks no server: every check answers "no update" (status 1), given to the listener on the main
// looper, and each call is reported in the log. Called members only.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengStandIn";
    /** Umeng's status code for "no update". */
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.i(TAG, "UmengUpdateAgent.setUpdateOnlyWifi(" + onlyWifi + ")");
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        Log.i(TAG, "UmengUpdateAgent.setUpdateAutoPopup(" + autoPopup + ")");
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        Log.i(TAG, "UmengUpdateAgent.setUpdateListener(" + updateListener + ")");
        listener = updateListener;
    }

    public static void update(Context context) {
        Log.i(TAG, "UmengUpdateAgent.update(" + context.getClass().getSimpleName() + ")");
        answerNoUpdate();
    }

    public static void forceUpdate(Context context) {
        Log.i(TAG, "UmengUpdateAgent.forceUpdate(" + context.getClass().getSimpleName() + ")");
        answerNoUpdate();
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        Log.i(TAG, "UmengUpdateAgent.showUpdateDialog(" + context.getClass().getSimpleName() + ", " + updateInfo + ")");
    }

    private static void answerNoUpdate() {
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }
}
