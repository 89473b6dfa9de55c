/*
 * Plain holder for the target item of a comment or like, referenced from CommentData. It has the
 * same srcId, type, title, coverPath and createTime fields as CollectContent, but without toUrl
 * and with an added nickName.
 */
package com.belleto.bean;

/**
 * 被评论或被点赞的内容。
 */
public class Content {
    private int srcId;
    /**
     * Stored as a bare int code; nothing here checks its range.
     */
    private int type;
    private String title;
    private String coverPath;
    /**
     * Raw string with no parsing.
     */
    private String createTime;
    private String nickName;

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
