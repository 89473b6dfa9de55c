/*
 * Groups the page's picture string with its list of SnfCourse; either one reads null until it is
 * set.
 */
package com.zenvabex.bean;

import java.util.List;

/**
 * 课程页数据：顶部图片 picture 与课程列表。
 */
public class SnfCourseBean {
    private String picture;
    private List<SnfCourse> courseList;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<SnfCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<SnfCourse> courseList) {
        this.courseList = courseList;
    }
}
