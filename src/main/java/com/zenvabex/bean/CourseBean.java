/*
 * A course category holding dictId and value plus a selected flag that starts false. Because the
 * class implements Serializable, all three fields, selected included, travel with the object when
 * it is passed serialized.
 */
package com.zenvabex.bean;

import java.io.Serializable;

/**
 * 课程分类：dictId 与 value；selected 只在界面上使用。
 */
public class CourseBean implements Serializable {
    private int dictId;
    private String value;
    private boolean selected;

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
