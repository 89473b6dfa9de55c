/*
 * Plain holder for the profile header. It has four strings (nickname, photo path, position and
 * department) and four int counters, each with a getter and setter and no logic. Nothing here
 * derives one value from another.
 */
package com.belleto.bean;

/**
 * “我的”页头部信息。
 */
public class Mine {
    private String nickName;
    private String userPhotoPath;
    /**
     * Spelled userPostion, the same as in CommentUser and MyBlogsData.User.
     */
    private String userPostion;
    private String dept;
    /**
     * The counters are primitive ints, so unset ones read as 0. They are not tied to the lists
     * they count, so refreshing them takes a new setter call.
     */
    private int fansNum;
    private int focusNum;
    /**
     * Like and comment totals are stored as given; nothing here adds them up from other data.
     */
    private int supportNum;
    private int commentNum;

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

    public String getUserPostion() {
        return userPostion;
    }

    public void setUserPostion(String userPostion) {
        this.userPostion = userPostion;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
