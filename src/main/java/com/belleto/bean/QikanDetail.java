/*
 * Fuller record holding all of Qikan's fields plus cateId, pubHouse, pubFrequency, record, issn,
 * phone, webUrl, pubUrl and intro, each behind a plain getter and setter.
 */
package com.belleto.bean;

public class QikanDetail {
    /**
     * The two classes share no supertype, so turning a QikanDetail into a Qikan, or back, means
     * copying the seven common fields one by one. Fields added to one class are not picked up by
     * the other.
     */
    private int jourId;
    /**
     * cateId is an int, 0 when unset, with no range check.
     */
    private int cateId;
    private String name;
    private String reviewTime;
    private String hitRate;//命中率
    private String ifValue;
    private String coverPath;
    private String pubHouse;
    /**
     * pubFrequency and record are Strings and are not parsed into numbers or dates here.
     */
    private String pubFrequency;
    private String record;
    /**
     * issn, phone, webUrl and pubUrl are stored as given with no format check, so they may be
     * null, empty or malformed.
     */
    private String issn;
    private String phone;
    private String webUrl;
    private String pubUrl;
    private String intro;
    /**
     * Like Qikan's, commentNum is a plain int; updating one object's count never changes the
     * other's.
     */
    private int commentNum;

    public int getJourId() {
        return jourId;
    }

    public void setJourId(int jourId) {
        this.jourId = jourId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getHitRate() {
        return hitRate;
    }

    public void setHitRate(String hitRate) {
        this.hitRate = hitRate;
    }

    public String getIfValue() {
        return ifValue;
    }

    public void setIfValue(String ifValue) {
        this.ifValue = ifValue;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPubHouse() {
        return pubHouse;
    }

    public void setPubHouse(String pubHouse) {
        this.pubHouse = pubHouse;
    }

    public String getPubFrequency() {
        return pubFrequency;
    }

    public void setPubFrequency(String pubFrequency) {
        this.pubFrequency = pubFrequency;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPubUrl() {
        return pubUrl;
    }

    public void setPubUrl(String pubUrl) {
        this.pubUrl = pubUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
