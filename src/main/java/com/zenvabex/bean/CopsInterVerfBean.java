/*
 * Holds result, msg and idy as plain fields with getters and setters; unset ints read as 0 and msg
 * reads as null.
 */
package com.zenvabex.bean;

/**
 * /m/meet/verf 的返回：idy 在顶层。
 */
public class CopsInterVerfBean {
    private int result;
    private String msg;
    private int idy;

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

    public int getIdy() {
        return idy;
    }

    public void setIdy(int idy) {
        this.idy = idy;
    }
}
