/*
 * One saved recording, holding its metadata and its audio bytes in memory, with one getter and
 * setter per column.
 */
package com.zenvabex.bean;

/**
 * 本地保存的一条录音（recorder_file 表的一行）；isupload/isdelete 为 0/1。
 */
public class RecorderBean {
    private int id;
    private String title;
    private String area;
    private String salesman;
    private String hospital;
    private String doctor;
    private String number;
    /**
     * duration is a long while date is a String, so the date text is stored as given with no
     * parsing.
     */
    private long duration;
    private String date;
    /**
     * The same array reference is stored and returned, so writing into the array from getVoice
     * changes this bean.
     */
    private byte[] voice;
    /**
     * Both flags default to 0 on a new bean.
     */
    private int isupload;
    private int isdelete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public byte[] getVoice() {
        return voice;
    }

    public void setVoice(byte[] voice) {
        this.voice = voice;
    }

    public int getIsupload() {
        return isupload;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }
}
