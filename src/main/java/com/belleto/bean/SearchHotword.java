/*
 * Carries one search hotword, whose only data is its display title.
 */
package com.belleto.bean;

/**
 * 搜索热词。
 */
public class SearchHotword {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
