// Stand-in for the app's server: one stored account and the profile fields the endpoints serve back.
package com.belleto.standin;

final class User {
    final int userId;
    /** The login name: the phone number it registered with. */
    final String mobile;
    /** The MD5 hex of the password, as the app sends it. */
    String pwd;
    String nickName;
    String userPhotoPath = "";
    /** 1 shows the male icon, anything else the female one. */
    int userGender;
    String userPostion = "";
    String dept = "";
    String hospital = "";
    /** 0 not chosen yet, 1 doctor, 2 student. */
    int identityType;
    /** 0 pending, 1 approved, 2 rejected. */
    int status;
    int isComplete;
    int isAuthCredit;
    // The profile fields of /m/user/update, served back by /m/user/show (phone, ID card and certificate Base64).
    String userName = "";
    String userPhone = "";
    String userEmail = "";
    String userAddress = "";
    String userRemarks = "";
    String userCertIdt = "";
    String certificate = "";
    String userDirection = "";
    String specialty = "";
    String deptSub = "";
    int deptId;
    int deptSubId;
    int userPostionId;
    int hospitalId;
    int provinceId;
    int cityId;
    /** The related hospitals (/m/userRegion/*), each a RelationHospitalBean object. */
    final java.util.List<com.google.gson.JsonObject> regions = new java.util.ArrayList<>();

    User(int userId, String mobile, String pwd) {
        this.userId = userId;
        this.mobile = mobile;
        this.pwd = pwd;
        this.nickName = mobile;
    }
}
