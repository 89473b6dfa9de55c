/*
 * One answer entry split into two static nested parts: Ans for the answer and User for its author,
 * each with plain getters and setters. Nothing here computes or checks values, and both parts stay
 * null until their setters run.
 */
package com.belleto.bean;

/**
 * 问答的一条回答：ans 为回答内容，user 为回答者。
 */
public class AnsListBean {
    /**
     * Held by reference; getAns returns this same object, so edits through it change the entry.
     */
    private Ans ans;
    private User user;

    public Ans getAns() {
        return ans;
    }

    public void setAns(Ans ans) {
        this.ans = ans;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** 回答内容 */
    public static class Ans {
        /**
         * Ids and counters are primitive ints, so unset values read as 0 rather than null.
         */
        private int ansId;
        private String answer;
        /**
         * Kept as the raw string passed to the setter; nothing here parses or formats it.
         */
        private String createTime;
        /**
         * A plain counter that does not track any comment list; it changes only through
         * setCommentNum.
         */
        private int commentNum;
        private int supportNum;
        private int unsupportNum;
        /**
         * The isSupport and isUnsupport flags are stored separately from supportNum and
         * unsupportNum. Setting one leaves the others unchanged, so callers updating a vote must
         * set the matching counter themselves.
         */
        private int isSupport;
        private int isUnsupport;

        public int getAnsId() {
            return ansId;
        }

        public void setAnsId(int ansId) {
            this.ansId = ansId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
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

        public int getUnsupportNum() {
            return unsupportNum;
        }

        public void setUnsupportNum(int unsupportNum) {
            this.unsupportNum = unsupportNum;
        }

        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }

        public int getIsUnsupport() {
            return isUnsupport;
        }

        public void setIsUnsupport(int isUnsupport) {
            this.isUnsupport = isUnsupport;
        }
    }

    /** 回答者 */
    public static class User {
        /**
         * userId is an int here, unlike BlogsPraiseData, which keeps userId as a String.
         */
        private int userId;
        private String nickName;
        /**
         * Stored exactly as given; this class neither builds nor checks the path.
         */
        private String userPhotoPath;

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
    }
}
