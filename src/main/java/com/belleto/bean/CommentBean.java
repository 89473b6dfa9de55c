/*
 * Holds a comment's id, text, creation time string and like state as plain fields with accessors.
 * CommentData holds it as its comment part.
 */
package com.belleto.bean;

/**
 * 一条评论本身。
 */
public class CommentBean {
    private int comId;
    private String content;
    /**
     * Raw string, not parsed here.
     */
    private String createTime;
    /**
     * The like flag and the like count are separate fields; updating one does not change the
     * other.
     */
    private int isSupport;
    private int supportNum;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }
}
