/*
 * Holds one record: course name, time string, credit amount and status, each with a plain getter
 * and setter.
 */
package com.belleto.bean;

/**
 * 学分记录。
 */
public class Credits {
    private String courseName;
    private String createTime;
    /**
     * A whole number only, so fractional amounts cannot be stored.
     */
    private int credit;
    /**
     * Free text rather than the numeric codes other beans use for state.
     */
    private String status;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
