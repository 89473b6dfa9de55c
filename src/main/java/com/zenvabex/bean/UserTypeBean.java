/*
 * Holds one parsed reply as a result code, a message and a UserType payload, each kept in a plain
 * field behind its getter and setter.
 */
package com.zenvabex.bean;

/**
 * /m/user/getType 的返回。
 */
public class UserTypeBean {
    private int result;
    private String msg;
    private UserType data;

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

    public UserType getData() {
        return data;
    }

    public void setData(UserType data) {
        this.data = data;
    }
}
