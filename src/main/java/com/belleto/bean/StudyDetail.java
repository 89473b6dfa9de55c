/*
 * Serializable pair of a PiLearn course and a StutyUserInfo user, set and read independently
 * through plain accessors.
 */
package com.belleto.bean;

import java.io.Serializable;

public class StudyDetail implements Serializable {
    /**
     * Serializing this object also writes course through PiLearn's own Serializable form.
     */
    private PiLearn course;
    private StutyUserInfo user;

    public StutyUserInfo getUser() {
        return user;
    }

    public void setUser(StutyUserInfo user) {
        this.user = user;
    }


    public PiLearn getCourse() {
        return course;
    }

    public void setCourse(PiLearn course) {
        this.course = course;
    }
}
