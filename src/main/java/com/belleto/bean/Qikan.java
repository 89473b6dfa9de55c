/*
 * Summary record with jourId, name, review time, hit rate, ifValue, cover path and comment count.
 * QikanDetail repeats these fields and adds more, with no shared type or conversion between the
 * two classes.
 */
package com.belleto.bean;

public class Qikan {
    private int jourId;
    private String name;
    private String reviewTime;
    private String hitRate;//命中率
    /**
     * ifValue and reviewTime are Strings, so sorting or arithmetic on them needs parsing first,
     * and unset values are null.
     */
    private String ifValue;
    private String coverPath;
    /**
     * commentNum is an int and reads 0 when unset.
     */
    private int commentNum;

    public int getJourId() {
        return jourId;
    }

    public void setJourId(int jourId) {
        this.jourId = jourId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getHitRate() {
        return hitRate;
    }

    public void setHitRate(String hitRate) {
        this.hitRate = hitRate;
    }

    public String getIfValue() {
        return ifValue;
    }

    public void setIfValue(String ifValue) {
        this.ifValue = ifValue;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
