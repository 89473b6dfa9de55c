// Stand-in for Tencent IM (com.tencent.TIMGroupManager): a plain stand-in, not the SDK.
// No IM server is reached: creating a group always succeeds with a new group id, given to the
// callback on the main looper, and the call is reported in the log. Called members only.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void createGroup(String type, List<String> members, String name, final TIMValueCallBack<String> callBack) {
        final String groupId = "@TGS#" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
        Log.i("TencentStandIn", "TIMGroupManager.createGroup(" + type + ", " + members + ", " + name + ") -> " + groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(groupId);
            }
        });
    }
}
