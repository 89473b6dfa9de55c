/*
 * Mutable project record with an int proId and the Strings title, intro, picPath, toUrl and
 * jumpField, read and written through plain accessors.
 */
package com.belleto.bean;

/**
 * Unlike Cases, this class does not implement Serializable, so it cannot go through Java
 * serialization as it stands.
 */
public class Project{
    private int proId;
    private String title;
    private String jumpField;
    private String intro;
    private String picPath;
    private String toUrl;

    public String getJumpField() {
        return jumpField;
    }

    public void setJumpField(String jumpField) {
        this.jumpField = jumpField;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

}
