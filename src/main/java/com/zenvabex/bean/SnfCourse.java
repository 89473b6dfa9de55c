/*
 * Course entry with an int courseId, a name and a coverPath string, each with a plain getter and
 * setter; unset fields read 0 or null.
 */
package com.zenvabex.bean;

/**
 * 课程：courseId、名称、封面。
 */
public class SnfCourse {
    private int courseId;
    private String name;
    private String coverPath;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
