/*
 * Holds the token string from registration; it is null until set.
 */
package com.zenvabex.bean;

/**
 * 注册成功后返回的 token。
 */
public class RegisterBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
