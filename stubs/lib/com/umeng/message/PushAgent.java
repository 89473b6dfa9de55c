// Stand-in for Umeng push (com.umeng.message.PushAgent): a plain stand-in, not the SDK.
// No push channel is opened; the agent keeps its on/off state in memory and reports each call in the log.
// Called members only.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "UmengStandIn";
    private static PushAgent instance;

    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
        Log.i(TAG, "PushAgent.enable()");
    }

    public void disable() {
        enabled = false;
        Log.i(TAG, "PushAgent.disable()");
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        Log.i(TAG, "PushAgent.setNoDisturbMode(" + startHour + ", " + startMinute + ", " + endHour + ", " + endMinute
                + ") enabled=" + enabled);
    }
}
