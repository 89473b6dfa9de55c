/*
 * Wraps a CourseDetialBean with an item type and a grid span size fixed at construction, so a
 * multi-type list can lay out the same course data in different ways.
 */
package com.zenvabex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewCourseDetialBean implements MultiItemEntity{
    /**
     * Span constants and type constants are separate value spaces: IMG_TEXT_SPAN_SIZE and IMAGE
     * are both 1. Compare spanSize only with the *_SPAN_SIZE values and itemType only with
     * IMG_TEXT or IMAGE.
     */
    public static final int IMG_TEXT_SPAN_SIZE = 1;
    public static final int IMAGE_SPAN_SIZE = 2;
    public static final int IMG_TEXT = 3;
    public static final int IMAGE = 1;
    private int itemType;
    private int spanSize;
    private CourseDetialBean detialBean;

    public NewCourseDetialBean(int itemType, int spanSize, CourseDetialBean detialBean) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.detialBean = detialBean;
    }

    @Override
    public int getItemType() {
        // Returns whatever the constructor or setItemType stored, unlike the constant 0 of
        // CourseDetialBean.
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public CourseDetialBean getDetialBean() {
        return detialBean;
    }

    public void setDetialBean(CourseDetialBean detialBean) {
        this.detialBean = detialBean;
    }
}
