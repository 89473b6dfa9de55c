/*
 * Carries a user's full profile as one flat set of fields with getter/setter pairs and no logic of
 * its own. Per the class comment it is filled from profile responses and also kept as JSON in the
 * userInfo preference, so one shape serves both the network and local storage. Nothing here checks
 * that the fields agree with each other. No value is parsed or converted here: text stays text and
 * counts stay ints, so any meaning given to codes such as gender or status lives in the callers.
 */
package com.belleto.bean;

/**
 * 用户的完整资料（/m/user/show 等返回），也以 JSON 存在偏好 userInfo 中。userGender 为 "1"/"0"；status 0 审核中、1 通过、2 未通过。
 */
public class UserAll {
    /**
     * An int, so an id missing from the source data reads as 0 rather than null.
     */
    private int userId;
    private String userName;
    private String nickName;
    private String userPhotoPath;
    /**
     * Kept as a String, not a number or boolean: per the class comment it holds "1" or "0", so
     * callers compare text, and a missing value is null rather than either.
     */
    private String userGender;
    private String userPhone;
    private String userEmail;
    private String userAddress;
    private String userCertIdt;
    private String certificate;
    private String userRemarks;
    private String userDirection;
    private String hospital;
    private String dept;
    private String deptSub;
    /**
     * Spelled userPostion, and the getter and setter use the same spelling, so search for it as
     * written.
     */
    private String userPostion;
    /**
     * An int with no meaning defined in this class; it reads 0 when unset.
     */
    private int identityType;
    /**
     * Approval state per the class comment: 0 pending, 1 approved, 2 rejected. An unset int also
     * reads 0, which on that scale looks the same as pending.
     */
    private int status;
    /**
     * A count stored as a plain int; nothing here keeps it in step with hospital, which holds a
     * single name.
     */
    private int relationHospitalCount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserCertIdt() {
        return userCertIdt;
    }

    public void setUserCertIdt(String userCertIdt) {
        this.userCertIdt = userCertIdt;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getUserRemarks() {
        return userRemarks;
    }

    public void setUserRemarks(String userRemarks) {
        this.userRemarks = userRemarks;
    }

    public String getUserDirection() {
        return userDirection;
    }

    public void setUserDirection(String userDirection) {
        this.userDirection = userDirection;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptSub() {
        return deptSub;
    }

    public void setDeptSub(String deptSub) {
        this.deptSub = deptSub;
    }

    public String getUserPostion() {
        return userPostion;
    }

    public void setUserPostion(String userPostion) {
        this.userPostion = userPostion;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRelationHospitalCount() {
        return relationHospitalCount;
    }

    public void setRelationHospitalCount(int relationHospitalCount) {
        this.relationHospitalCount = relationHospitalCount;
    }
}
