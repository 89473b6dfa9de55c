/*
 * Holds one user from a like list: id, nickname and photo path, all kept as Strings with plain
 * accessors and no logic.
 */
package com.belleto.bean;

/**
 * 点赞列表中的一个用户。userId 以字符串保存。
 */
public class BlogsPraiseData {
    /**
     * This is a String, so comparing it with int ids such as CommentUser.getUserId needs a
     * conversion first.
     */
    private String userId;
    private String nickName;
    private String userPhotoPath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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
}
