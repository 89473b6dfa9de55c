/*
 * Holds a category id and name. JourCategoryAdapter shows the name as the row text.
 */
package com.belleto.bean;

/**
 * 期刊分类（学科/级别）。
 */
public class JourCategory {
    private int cateId;
    private String name;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
