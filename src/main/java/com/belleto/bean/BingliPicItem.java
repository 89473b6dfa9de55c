/*
 * Plain holder for one picture record, filled and read through paired getters and setters with no
 * logic between them.
 */
package com.belleto.bean;

public class BingliPicItem {
    private String pvId;
    private String pvType;
    /**
     * oriPath, dimPath and coverPath are three independent paths; setting one never fills the
     * others.
     */
    private String oriPath;
    private String dimPath;
    /**
     * Width and height are kept as Strings and never parsed here, so callers must convert them.
     * Every field, these included, returns null until its setter runs.
     */
    private String picWidth;
    private String picHeight;
    private String coverPath;
    private String bingliId;

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public String getBingliId() {
        return bingliId;
    }

    public void setBingliId(String bingliId) {
        this.bingliId = bingliId;
    }

    public String getPvType() {
        return pvType;
    }

    public void setPvType(String pvType) {
        this.pvType = pvType;
    }

    public String getOriPath() {
        return oriPath;
    }

    public void setOriPath(String oriPath) {
        this.oriPath = oriPath;
    }

    public String getDimPath() {
        return dimPath;
    }

    public void setDimPath(String dimPath) {
        this.dimPath = dimPath;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

}
