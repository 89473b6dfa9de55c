/*
 * A plain hospital entry with an int id and a name; an unset id reads 0 and an unset name reads
 * null.
 */
package com.zenvabex.bean;

/**
 * 医院：hospId 与 hospName。
 */
public class HospitalBean {
    private int hospId;
    private String hospName;

    public int getHospId() {
        return hospId;
    }

    public void setHospId(int hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }
}
