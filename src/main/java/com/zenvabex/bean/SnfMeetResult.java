/*
 * Holds a numeric meeting id and a sale name as read/write properties. metId is 0 and saleName is
 * null until they are set.
 */
package com.zenvabex.bean;

public class SnfMeetResult {
    private int metId;
    private String saleName;

    public void setMetId(int metId) {
        this.metId = metId;
    }

    public int getMetId() {
        return metId;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getSaleName() {
        return saleName;
    }
}
