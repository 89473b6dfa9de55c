/*
 * The smallest reply shape, holding only result and msg; an unset result reads 0.
 */
package com.zenvabex.bean;

/**
 * 只有 result 与 msg 的返回。
 */
public class ResultBean {
    private int result;
    private String msg;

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
}
