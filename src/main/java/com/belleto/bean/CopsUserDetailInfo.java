/*
 * Mutable per-user record with the int fields emcee, cam, mic, isLine and statustype alongside
 * String identity and profile fields, all exposed through plain accessors.
 */
package com.belleto.bean;

public class CopsUserDetailInfo {

    /**
     * userId is an int and userLoginId is a String; they are stored independently and never
     * checked against each other.
     */
    private int userId;
    private String userLoginId;
    private String nickName;
    private String userName;
    private String userPhotoPath;
    private String hospital;
    private String zjId;
    private int emcee;
    private int cam;
    /**
     * mic is an int while isMic is a String. No setter updates one from the other, so the two can
     * disagree.
     */
    private int mic;
    private String isMic;
    /**
     * isLine starts at 1, while the class's other int fields start at 0, so a fresh instance
     * reports 1 until setIsLine is called.
     */
    private int isLine=1;
    /**
     * statustype accepts any int; no setter in the class checks ranges.
     */
    private int statustype;

    public int getStatustype() {
        return statustype;
    }

    public void setStatustype(int statustype) {
        this.statustype = statustype;
    }

    public String getZjId() {
        return zjId;
    }

    public void setZjId(String zjId) {
        this.zjId = zjId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoPath() {
        return userPhotoPath;
    }

    public void setUserPhotoPath(String userPhotoPath) {
        this.userPhotoPath = userPhotoPath;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getEmcee() {
        return emcee;
    }

    public void setEmcee(int emcee) {
        this.emcee = emcee;
    }

    public int getCam() {
        return cam;
    }

    public void setCam(int cam) {
        this.cam = cam;
    }

    public int getMic() {
        return mic;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public String getIsMic() {
        return isMic;
    }

    public void setIsMic(String isMic) {
        this.isMic = isMic;
    }

    public int getIsLine() {
        return isLine;
    }

    public void setIsLine(int isLine) {
        this.isLine = isLine;
    }
}
