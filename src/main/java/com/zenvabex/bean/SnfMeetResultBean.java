/*
 * Carries result, msg and a SnfMeetResult payload stored by reference; data is null until set.
 */
package com.zenvabex.bean;

/**
 * 会议登记的返回。
 */
public class SnfMeetResultBean {
    private int result;
    private String msg;
    private SnfMeetResult data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SnfMeetResult getData() {
        return data;
    }

    public void setData(SnfMeetResult data) {
        this.data = data;
    }
}
