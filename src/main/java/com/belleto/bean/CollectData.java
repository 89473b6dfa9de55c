/*
 * Pairs a CommentUser with a CollectContent for one collection entry. Both stay null until set, so
 * readers must check them before dereferencing.
 */
package com.belleto.bean;

/**
 * 我的收藏中的一条：user 与 content。
 */
public class CollectData {
    private CommentUser user;
    private CollectContent content;

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public CollectContent getContent() {
        return content;
    }

    public void setContent(CollectContent content) {
        this.content = content;
    }
}
