/*
 * One blog entry split into two static nested parts, Boke for the post and User for its publisher,
 * each with plain getters and setters. Neither part is created automatically: both start null
 * until set, and nothing here computes or validates values.
 */
package com.belleto.bean;

import java.util.ArrayList;

/**
 * 博客列表中的一条：boke 为博客内容，user 为发布者。
 */
public class MyBlogsData {
    /**
     * Held by reference; getBoke returns this same object, so edits through it change the entry.
     */
    private Boke boke;
    private User user;

    public Boke getBoke() {
        return boke;
    }

    public void setBoke(Boke boke) {
        this.boke = boke;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** 博客内容；status 为 1 表示正在直播，bkType 为博客类型。 */
    public static class Boke {
        /**
         * Ids and counters are primitive ints, so unset ones read as 0.
         */
        private int bokeId;
        /**
         * A bare int code; this class does not define or check its values.
         */
        private int bkType;
        private String content;
        private String coverPath;
        /**
         * Kept as the raw string passed in; nothing here parses or formats it.
         */
        private String createTime;
        /**
         * Only the value 1 has a meaning in the class comment; the field itself accepts any int.
         */
        private int status;
        /**
         * The like flag and supportNum are separate fields. Updating one leaves the other
         * unchanged, so a like toggle must set both to keep them in step.
         */
        private int isSupport;
        private int supportNum;
        /**
         * A plain counter that does not follow any comment list; it changes only through
         * setCommentNum.
         */
        private int commentNum;
        /**
         * Stored exactly as given; nothing here builds or checks it.
         */
        private String shareUrl;
        /**
         * Null until setPvList runs. getPvList returns this same list, so adding or removing items
         * through it changes the bean.
         */
        private ArrayList<BlogPicItem> pvList;

        public int getBokeId() {
            return bokeId;
        }

        public void setBokeId(int bokeId) {
            this.bokeId = bokeId;
        }

        public int getBkType() {
            return bkType;
        }

        public void setBkType(int bkType) {
            this.bkType = bkType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public ArrayList<BlogPicItem> getPvList() {
            return pvList;
        }

        public void setPvList(ArrayList<BlogPicItem> pvList) {
            this.pvList = pvList;
        }
    }

    /** 发布者；isFocus 为 1 表示已关注。 */
    public static class User {
        /**
         * Carries the same fields as CommentUser, plus the isFocus flag.
         */
        private int userId;
        private String nickName;
        private String userPhotoPath;
        /**
         * Spelled userPostion, matching the other beans, so callers must use getUserPostion as
         * written.
         */
        private String userPostion;
        /**
         * Stored as an int flag rather than a boolean, so callers compare it with 1. Changing it
         * here does not update any list showing this user.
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

        public String getUserPostion() {
            return userPostion;
        }

        public void setUserPostion(String userPostion) {
            this.userPostion = userPostion;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }
    }
}
