/*
 * Serializable record of a case with an int id, a title, a description, a target URL and a list of
 * image strings.
 */
package com.belleto.bean;

import java.io.Serializable;
import java.util.List;

public class Cases implements Serializable {
    private int caseId;
    private String title;
    private String desc;
    private String toUrl;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so edits
     * made through either side show in both. Serialization succeeds only if the actual list
     * implementation is Serializable.
     */
    private List<String> imagestr;


    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public void setImagestr(List<String> imagestr) {
        this.imagestr = imagestr;
    }

    public int getCaseId() {
        return caseId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getToUrl() {
        return toUrl;
    }

    public List<String> getImagestr() {
        return imagestr;
    }
}
