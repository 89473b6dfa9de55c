/*
 * Serializable hospital record holding hospId, regionId and hospName. All setters store values
 * unchecked, and unset ids read as 0.
 */
package com.belleto.bean;

import java.io.Serializable;

public class HospitalBean implements Serializable{
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape.
     */
    private int hospId;
    private int regionId;
    private String hospName;

    public void setHospId(int hospId) {
        this.hospId = hospId;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public int getRegionId() {
        return regionId;
    }
}
