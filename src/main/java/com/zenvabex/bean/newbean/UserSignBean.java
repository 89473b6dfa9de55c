/*
 * Wraps a reply whose userSig sits beside the result code rather than inside a nested data object;
 * userSig is null until it is set.
 */
package com.zenvabex.bean.newbean;

/**
 * /usersig/getusg2 的返回：userSig 在顶层。
 */
public class UserSignBean {
    private int result;
    private String userSig;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
