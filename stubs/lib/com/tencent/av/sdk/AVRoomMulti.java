// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVRoomMulti): a plain stand-in, not the SDK.
// There is no audio/video session, so there is no quality to report: the tips are empty.
package com.tencent.av.sdk;

import android.util.Log;

public class AVRoomMulti {
    public String getQualityTips() {
        Log.i("TencentStandIn", "AVRoomMulti.getQualityTips()");
        return "";
    }
}
