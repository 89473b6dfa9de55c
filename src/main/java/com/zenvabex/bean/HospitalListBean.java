/*
 * Carries a result code and the list of HospitalBean; data stays null until it is set.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * /m/cascade/hospital 的返回。
 */
public class HospitalListBean {
    private int result;
    private List<HospitalBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<HospitalBean> getData() {
        return data;
    }

    public void setData(List<HospitalBean> data) {
        this.data = data;
    }
}
