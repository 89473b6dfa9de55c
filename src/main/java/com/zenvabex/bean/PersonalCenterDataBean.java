/*
 * Profile summary built from text fields plus five int counters, each with a plain getter and
 * setter. Nothing is validated or given a default value, so unset strings read null and unset
 * counters read 0.
 */
package com.zenvabex.bean;

/**
 * “我的”页数据；userGender 为 1 表示男。
 */
public class PersonalCenterDataBean {
    private String nickName;
    private String userPhotoPath;
    /**
     * Stored as an int code rather than a boolean, so values other than 1 pass through unchanged.
     */
    private int userGender;
    private String userPostion;
    /**
     * dept and hospital are held as strings, not as ids.
     */
    private String dept;
    private String hospital;
    /**
     * These five counters are stored as given; no setter checks their range.
     */
    private int fansNum;
    private int focusNum;
    private int dynamicNum;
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

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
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

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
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
