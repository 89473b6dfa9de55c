// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): a plain stand-in, not the SDK.
// It sends nothing anywhere; each call is only reported in the log. Called members only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "UmengStandIn";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "MobclickAgent.setDebugMode(" + debug + ")");
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "MobclickAgent.updateOnlineConfig(" + context.getClass().getSimpleName() + ")");
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "MobclickAgent.setCatchUncaughtExceptions(" + enabled + ")");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "MobclickAgent.onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "MobclickAgent.onPause(" + context.getClass().getSimpleName() + ")");
    }
}
