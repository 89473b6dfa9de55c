/*
 * Holds one user row for fan or follow lists, with plain accessors and no logic.
 */
package com.belleto.bean;

/**
 * 粉丝/关注列表中的用户；isFocus 为 1 表示已关注。
 */
public class Fans {
    private int userId;
    private String nickName;
    private String userPhotoPath;
    /**
     * Stored as an int, so callers compare it with 1 instead of testing a boolean. Changing it
     * here does not notify any list.
     */
    private int isFocus;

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

    public String getUserPhotoPath() {
        return userPhotoPath;
    }

    public void setUserPhotoPath(String userPhotoPath) {
        this.userPhotoPath = userPhotoPath;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
