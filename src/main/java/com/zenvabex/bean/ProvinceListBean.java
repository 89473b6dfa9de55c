/*
 * Plain mutable holder of a reply's integer result code and its ProvinceBean list; data stays null
 * until set, so callers must check it before iterating.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * /m/cascade/city 的返回。
 */
public class ProvinceListBean {
    private int result;
    private List<ProvinceBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }
}
