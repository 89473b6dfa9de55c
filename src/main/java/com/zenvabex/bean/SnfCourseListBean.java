/*
 * Wraps a result code and one SnfCourseBean; the list sits one level deeper, at
 * getData().getCourseList().
 */
package com.zenvabex.bean;

/**
 * 课程列表的返回。
 */
public class SnfCourseListBean {
    private int result;
    private SnfCourseBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public SnfCourseBean getData() {
        return data;
    }

    public void setData(SnfCourseBean data) {
        this.data = data;
    }
}
