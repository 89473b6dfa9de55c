/*
 * Wraps result, msg and a list of SnfCity; the list is kept and returned as the same reference.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * 会议城市列表的返回。
 */
public class SNFCitys {
    private int result;
    private String msg;
    private List<SnfCity> data;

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

    public List<SnfCity> getData() {
        return data;
    }

    public void setData(List<SnfCity> data) {
        this.data = data;
    }
}
