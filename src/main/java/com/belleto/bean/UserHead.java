/*
 * Carries the header of a personal page: the profile's nickname, photo and position, its follow
 * and fan counts, and whether the current viewer follows it.
 */
package com.belleto.bean;

/**
 * 个人主页头部信息；isFocus 为 1 表示已关注。
 */
public class UserHead {
    private String nickName;
    private String userPhotoPath;
    private String userPostion;
    /**
     * focusNum and fansNum are stored as given; setting isFocus does not adjust fansNum here.
     */
    private int focusNum;
    private int fansNum;
    /**
     * An int rather than a boolean: 1 means already followed per the class comment, and an unset
     * value reads 0.
     */
    private int isFocus;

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

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
