/*
 * Serializable picture record with the same String fields as BingliPicItem, plus a bokeId and an
 * attached LiveMsg, all reached through plain getters and setters.
 */
package com.belleto.bean;

import java.io.Serializable;

public class BlogPicItem implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after the class
     * changes, as long as this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String pvId;
    private String pvType;
    private String oriPath;
    private String dimPath;
    /**
     * Width and height are Strings and are not parsed here.
     */
    private String picWidth;
    private String picHeight;
    private String coverPath;
    private String bokeId;
    /**
     * LiveMsg is itself Serializable and holds only int and String fields, so serializing this
     * object also writes the nested message; a null livemsg is written as null.
     */
    private LiveMsg livemsg;

    public LiveMsg getLivemsg() {
        return livemsg;
    }

    public void setLivemsg(LiveMsg livemsg) {
        this.livemsg = livemsg;
    }

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public String getBokeId() {
        return bokeId;
    }

    public void setBokeId(String bokeId) {
        this.bokeId = bokeId;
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
