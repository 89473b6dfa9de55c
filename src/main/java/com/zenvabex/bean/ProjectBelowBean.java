/*
 * Pairs an item URL string with its text label. Both are set in the constructor and can be
 * replaced through setters, and nothing here checks them for null.
 */
package com.zenvabex.bean;

public class ProjectBelowBean {

    private String itemurl;
    private String itemtext;

    public ProjectBelowBean(String itemurl, String itemtext) {
        this.itemurl = itemurl;
        this.itemtext = itemtext;
    }

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }

    public String getItemtext() {
        return itemtext;
    }

    public void setItemtext(String itemtext) {
        this.itemtext = itemtext;
    }
}
