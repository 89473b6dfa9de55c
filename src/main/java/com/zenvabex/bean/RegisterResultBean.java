/*
 * Carries result, msg and a nested RegisterBean; the token is reached through
 * getData().getToken(), which needs data to be non-null.
 */
package com.zenvabex.bean;

/**
 * /m/reg/add 的返回。
 */
public class RegisterResultBean {
    private int result;
    private RegisterBean data;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public RegisterBean getData() {
        return data;
    }

    public void setData(RegisterBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }
}
