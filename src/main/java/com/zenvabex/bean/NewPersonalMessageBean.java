/*
 * Pairs result and msg with a single UserAll payload; the payload object is stored and returned by
 * reference.
 */
package com.zenvabex.bean;

import com.belleto.bean.UserAll;

/**
 * 返回 data 为 UserAll 的接口（/m/user/show、/m/user/update 等）。
 */
public class NewPersonalMessageBean {
    private int result;
    private String msg;
    private UserAll data;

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

    public UserAll getData() {
        return data;
    }

    public void setData(UserAll data) {
        this.data = data;
    }
}
