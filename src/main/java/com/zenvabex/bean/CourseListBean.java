/*
 * Wraps result, msg and a list of CourseBean; the list is returned as stored, so changes made
 * through getData affect this object.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * 课程分类列表的返回。
 */
public class CourseListBean {
    private int result;
    private String msg;
    private List<CourseBean> data;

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

    public List<CourseBean> getData() {
        return data;
    }

    public void setData(List<CourseBean> data) {
        this.data = data;
    }
}
