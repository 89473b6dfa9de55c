/*
 * Carries one comment as plain fields behind getters and setters, with no checks or defaults
 * beyond Java's own. The two int flags and counts start at 0, and the strings start at null until
 * something sets them. The like state and the like count are independent fields, so a caller that
 * toggles a like has to change both itself.
 */
package com.zenvabex.bean.newbean;

/**
 * 课程评论；isSup 为 1 表示已点赞，upcount 为赞数。
 */
public class CourseComment {
    private int comId;
    private int srcId;
    private String content;
    private String nickName;
    private String userPhotoPath;
    /**
     * Kept as the text it arrived in; nothing here parses it into a date.
     */
    private String time;
    /**
     * Not tied to isSup in this class; setting one leaves the other as it was.
     */
    private int upcount;
    private int isSup;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhotoPath() {
        return userPhotoPath;
    }

    public void setUserPhotoPath(String userPhotoPath) {
        this.userPhotoPath = userPhotoPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUpcount() {
        return upcount;
    }

    public void setUpcount(int upcount) {
        this.upcount = upcount;
    }

    public int getIsSup() {
        return isSup;
    }

    public void setIsSup(int isSup) {
        this.isSup = isSup;
    }
}
