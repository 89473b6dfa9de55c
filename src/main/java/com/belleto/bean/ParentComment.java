/*
 * Holds the comment being replied to as plain get/set fields: its id, its author's id and
 * nickname, and its text.
 */
package com.belleto.bean;

/**
 * 被回复的评论；comId/userId 为 0 表示没有。
 */
public class ParentComment {
    /**
     * Per the class comment, 0 here means there is no parent comment; an int left unset also
     * defaults to 0.
     */
    private int comId;
    private int userId;
    private String nickName;
    private String content;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
