/*
 * Holds one course-category dictionary entry; all four fields can be set, but only dictId and
 * value have getters here, so type and remark cannot be read back through this class.
 */
package com.belleto.bean;

/**
 * 课程分类字典项：dictId、value、type、remark。
 */
public class PiCategory {
    private int dictId;
    private String value;
    private String type;
    private String remark;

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

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
