/*
 * Groups four parts of one comment entry: the comment, the parent comment it replies to, the
 * author and the commented content. Each part is held by reference and stays null until its setter
 * runs.
 */
package com.belleto.bean;

/**
 * 评论列表中的一条：评论、被回复的评论、评论者与被评论的内容。
 */
public class CommentData {
    private CommentBean comment;
    /**
     * Null until setParentComment is called, so readers should check it before use.
     */
    private ParentComment parentComment;
    private CommentUser user;
    private Content content;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public ParentComment getParentComment() {
        return parentComment;
    }

    public void setParentComment(ParentComment parentComment) {
        this.parentComment = parentComment;
    }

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
