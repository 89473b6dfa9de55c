/*
 * One uploaded recording as a list item: an int aid plus text fields. createTime and timeLength
 * are kept as strings and mp3Url holds the audio location, unlike RecorderBean, which stores bytes
 * and a long duration.
 */
package com.zenvabex.bean;

/**
 * 已上传录音的一条。
 */
public class UploadList {
    private int aid;
    private String title;
    private String region;
    private String deputy;
    private String hospital;
    private String doctor;
    private String number;
    private String createTime;
    /**
     * The length is held as text, so any arithmetic on it needs parsing first.
     */
    private String timeLength;
    /**
     * The audio is referenced by a URL string, so loading it is left to the code that reads this
     * field.
     */
    private String mp3Url;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDeputy() {
        return deputy;
    }

    public void setDeputy(String deputy) {
        this.deputy = deputy;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
}
