/*
 * Wraps a result code with two lists of CourseDetialBean; either list reads null when never set,
 * so callers must check it before iterating.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * /m/home/pi2 的返回：data 为课程列表，top 为置顶课程。
 */
public class CourseDetialListBean {
    private int result;
    private List<CourseDetialBean> data;
    private List<CourseDetialBean> top;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<CourseDetialBean> getData() {
        return data;
    }

    public void setData(List<CourseDetialBean> data) {
        this.data = data;
    }

    public List<CourseDetialBean> getTop() {
        return top;
    }

    public void setTop(List<CourseDetialBean> top) {
        this.top = top;
    }
}
