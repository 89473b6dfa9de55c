/*
 * Mutable record for one list entry, with two int fields, mid and type, and seventeen String
 * fields. Each has a getter and setter that pass the value straight through.
 */
package com.belleto.bean;

/**
 * 描述：会议列表实体
 */
public class CopsListBean {
    /**
     * mid and type are ints that read as 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int mid;
    private String title;
    private String emceeName;
    /**
     * beginTime and mTime are separate Strings with no parsing or ordering here; any time
     * comparison must convert them first.
     */
    private String beginTime;
    /**
     * status and isCurUser are Strings, not booleans or enums, so checks on them are string
     * comparisons and must allow for null.
     */
    private String status;
    private String isCurUser;
    private String courseName;
    private String cover;
    /**
     * liveRoomId is a String here, while LiveMsg keeps a field of the same name as an int, so
     * moving the value between them needs a conversion.
     */
    private String liveRoomId;
    private String mTime;
    private String hospital;
    private String courseFileCover;
    private String chatRoomId;
    private int type;
    /**
     * shareUrl and shareSjUrl are two separate share links; setting one leaves the other
     * unchanged.
     */
    private String shareUrl;
    private String inviteCode;
    private String roompwd;
    private String shareSjUrl;
    /**
     * courseFile and courseFileCover are independent Strings; the cover is not derived from the
     * file.
     */
    private String courseFile;
    public String getShareSjUrl() {
        return shareSjUrl;
    }

    public void setShareSjUrl(String shareSjUrl) {
        this.shareSjUrl = shareSjUrl;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public void setRoompwd(String roompwd) {
        this.roompwd = roompwd;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCourseFileCover() {
        return courseFileCover;
    }

    public void setCourseFileCover(String courseFileCover) {
        this.courseFileCover = courseFileCover;
    }

    public String getCourseFile() {
        return courseFile;
    }

    public void setCourseFile(String courseFile) {
        this.courseFile = courseFile;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIsCurUser() {
        return isCurUser;
    }

    public void setIsCurUser(String isCurUser) {
        this.isCurUser = isCurUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getEmceeName() {
        return emceeName;
    }

    public void setEmceeName(String emceeName) {
        this.emceeName = emceeName;
    }
}
