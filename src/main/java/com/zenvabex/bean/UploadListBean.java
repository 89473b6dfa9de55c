/*
 * Wraps a result code and the list of UploadList; data stays null until set, and getData returns
 * the stored list itself.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * 已上传录音列表的返回。
 */
public class UploadListBean {
    private int result;
    private List<UploadList> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<UploadList> getData() {
        return data;
    }

    public void setData(List<UploadList> data) {
        this.data = data;
    }
}
