/*
 * Plain mutable bean with no checks: regionId starts at 0 and name at null until a setter or a
 * deserializer fills them.
 */
package com.zenvabex.bean;

/**
 * 省/市：regionId 与名称。
 */
public class ProvinceBean {
    private int regionId;
    private String name;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
