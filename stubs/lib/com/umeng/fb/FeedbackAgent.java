// Stand-in for Umeng feedback (com.umeng.fb.FeedbackAgent): a plain stand-in, not the SDK.
// The default conversation and the user info live in memory for the process; updateUserInfo only
// reports what would be uploaded. Called members only.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final String TAG = "UmengStandIn";
    private static final Conversation defaultConversation = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public void updateUserInfo() {
        Log.i(TAG, "FeedbackAgent.updateUserInfo() contact=" + (userInfo == null ? null : userInfo.getContact()));
    }
}
