/*
 * Carries one entry of a case list: the case itself in the nested Bingli and its publisher in the
 * nested User, each reached through the outer object's getters. The nested classes are static, so
 * each can be created and filled on its own without an outer instance. No logic runs here;
 * counters, flags and text are stored exactly as set.
 */
package com.belleto.bean;

import java.util.ArrayList;

/**
 * 病例列表中的一条：bingli 为病例内容，user 为发布者。
 */
public class UserBingliData {
    /**
     * Null until set, so callers reading the case title or counts need it filled first.
     */
    private Bingli bingli;
    /**
     * A slimmer user record than UserAll, with only id, nickname, photo path and position.
     */
    private User user;

    public Bingli getBingli() {
        return bingli;
    }

    public void setBingli(Bingli bingli) {
        this.bingli = bingli;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** 病例内容。 */
    public static class Bingli {
        /**
         * An int, so a case with no id in the data reads as 0.
         */
        private int bingliId;
        private String title;
        private String kldesc;
        /**
         * Gender and age are kept as text, not numbers, so whatever the source sends, including an
         * empty value, is shown as is with no parsing.
         */
        private String gender;
        private String age;
        private String chiefComplaint;
        private String overview;
        /**
         * A String, not a date type; no parsing or formatting happens here.
         */
        private String createTime;
        /**
         * The comment and like counts are plain ints set from outside. Nothing here changes them
         * when a like or comment is added, so a screen updated after a like must set supportNum
         * itself.
         */
        private int commentNum;
        private int supportNum;
        /**
         * An int flag rather than a boolean; this class does not define which values mean liked,
         * and an unset value reads 0.
         */
        private int isSupport;
        /**
         * List of BingliPicItem entries, stored and returned by reference, so edits through the
         * getter change this case's list; it is null until set.
         */
        private ArrayList<BingliPicItem> pvList;

        public int getBingliId() {
            return bingliId;
        }

        public void setBingliId(int bingliId) {
            this.bingliId = bingliId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKldesc() {
            return kldesc;
        }

        public void setKldesc(String kldesc) {
            this.kldesc = kldesc;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public String getOverview() {
            return overview;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }

        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }

        public ArrayList<BingliPicItem> getPvList() {
            return pvList;
        }

        public void setPvList(ArrayList<BingliPicItem> pvList) {
            this.pvList = pvList;
        }
    }

    /** 发布者。 */
    public static class User {
        /**
         * Same id/nickname/photo/position shape as WendaUser but a separate type, so one cannot be
         * passed where the other is expected.
         */
        private int userId;
        private String nickName;
        private String userPhotoPath;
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
}
