// Stand-in for Umeng feedback (com.umeng.fb.model.Reply): a plain stand-in, not the SDK.
// One message of the feedback conversation; type is "user_reply" or "dev_reply", status is
// "not_sent", "sending" or "sent".
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String type;
    public String status;
    public long created_at;

    Reply(String content, String type, String status, long createdAt) {
        this.content = content;
        this.type = type;
        this.status = status;
        this.created_at = createdAt;
    }
}
