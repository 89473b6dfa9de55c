/*
 * Wraps a reply's result code and its list of comments. The list stays null until set, so an
 * absent data field leaves getData() returning null rather than an empty list.
 */
package com.zenvabex.bean.newbean;

import java.util.List;

/**
 * /m/comment/listv 的返回。
 */
public class CourseCommentRoot {
    private int result;
    private List<CourseComment> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<CourseComment> getData() {
        return data;
    }

    public void setData(List<CourseComment> data) {
        this.data = data;
    }
}
