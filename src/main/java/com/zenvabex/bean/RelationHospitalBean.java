/*
 * One hospital row linked to the user, with province, city and hospital each kept as an int id
 * beside its name. kid and isDelete mark how the row is to be saved.
 */
package com.zenvabex.bean;

/**
 * 关联医院的一行；kid 为 0 表示新增，isDelete 为 1 表示删除。
 */
public class RelationHospitalBean {
    private int kid;
    /**
     * Each id and name pair is set separately and nothing keeps them in step, so changing a place
     * means setting both values.
     */
    private int provinceId;
    private String province;
    private int cityId;
    private String city;
    private int hospitalId;
    private String hospital;
    /**
     * kid and isDelete both default to 0, so a new bean reads as an added row that is not deleted.
     */
    private int isDelete;

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
