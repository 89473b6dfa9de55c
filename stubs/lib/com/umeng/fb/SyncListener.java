// Stand-in for Umeng feedback (com.umeng.fb.SyncListener): a plain stand-in, not the SDK.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replyList);

    void onSendUserReply(List<Reply> replyList);
}
