/*
 * Plain data holder that both CommentData and CollectData use for their user part: an int id plus
 * three strings.
 */
package com.belleto.bean;

/**
 * 评论、点赞、收藏列表里的用户。
 */
public class CommentUser {
    private int userId;
    private String nickName;
    private String userPhotoPath;
    /**
     * The field and accessor keep this spelling, so callers must use getUserPostion exactly as
     * written.
     */
    private String userPostion;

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

    public String getUserPostion() {
        return userPostion;
    }

    public void setUserPostion(String userPostion) {
        this.userPostion = userPostion;
    }
}
