/*
 * Serializable department record with the int ids descpId, parentId and deptSubId and the Strings
 * descp and code, accessed through plain getters and setters.
 */
package com.belleto.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the runtime derives one from the class shape, so adding or
 * removing members stops older serialized copies from being read back.
 */
public class DepartmentInfo implements Serializable{
    private int descpId;
    private String descp;
    private int parentId;
    private String code;
    private int deptSubId;

    public int getDeptSubId() {
        return deptSubId;
    }

    public void setDeptSubId(int deptSubId) {
        this.deptSubId = deptSubId;
    }

    public void setDescpId(int descpId) {
        this.descpId = descpId;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDescpId() {
        return descpId;
    }

    public String getDescp() {
        return descp;
    }

    public int getParentId() {
        return parentId;
    }

    public String getCode() {
        return code;
    }
}
