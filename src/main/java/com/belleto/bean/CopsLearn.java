/*
 * Plain holder for a course id and a comment URL. The id is kept as a String, unlike the int ids
 * of most other beans here.
 */
package com.belleto.bean;

/**
 * COPS 课程：courseId 与评论页地址 commentUrl。
 */
public class CopsLearn {
    private String courseId;
    private String commentUrl;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }
}
