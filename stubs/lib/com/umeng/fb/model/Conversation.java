// Stand-in for Umeng feedback (com.umeng.fb.model.Conversation): a plain stand-in, not the SDK.
// The conversation lives in memory (one list for the process). sync() sends nothing anywhere: it
// marks the user's unsent replies as sent, reports them through onSendUserReply and reports no
// developer reply, on the main looper, and logs what would have been sent. Called members only.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String TAG = "UmengStandIn";
    private static final List<Reply> replies = new ArrayList<Reply>();

    public void addUserReply(String content) {
        Log.i(TAG, "Conversation.addUserReply(" + content + ")");
        replies.add(new Reply(content, "user_reply", "not_sent", System.currentTimeMillis()));
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if ("user_reply".equals(reply.type) && !"sent".equals(reply.status)) {
                reply.status = "sent";
                sent.add(reply);
                Log.i(TAG, "Conversation.sync(): user reply sent: " + reply.content);
            }
        }
        Log.i(TAG, "Conversation.sync(): " + sent.size() + " sent, 0 developer replies");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
