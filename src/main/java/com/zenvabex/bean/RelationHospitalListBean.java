/*
 * Wraps a result code and the list of RelationHospitalBean; data is null until set, so callers
 * must check it before use.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * /m/userRegion/getList 的返回。
 */
public class RelationHospitalListBean {
    private int result;
    private List<RelationHospitalBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<RelationHospitalBean> getData() {
        return data;
    }

    public void setData(List<RelationHospitalBean> data) {
        this.data = data;
    }
}
