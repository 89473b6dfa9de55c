/*
 * Pairs the user who gave a like (a CommentUser) with the liked item (a Content); both are plain
 * references set by the caller.
 */
package com.belleto.bean;

/**
 * 我收到的赞中的一条：点赞者与被赞的内容。
 */
public class SupportData {
    private CommentUser user;
    private Content content;

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
