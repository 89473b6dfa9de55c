// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushConfig): a plain stand-in, not the SDK.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
        Log.i("TencentStandIn", "XGPushConfig.enableDebug(" + debug + ")");
    }
}
