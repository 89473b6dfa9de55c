/*
 * Plain holder for an int document id and two URL strings, h5url and coverUrl, stored exactly as
 * set and never checked.
 */
package com.belleto.bean;

/**
 * COPS 课件文档：docId、h5url、coverUrl。
 */
public class CopsDocumentBean {
    private int docId;
    private String h5url;
    private String coverUrl;

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
