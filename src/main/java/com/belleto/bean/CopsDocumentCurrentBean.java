/*
 * Plain mutable holder of four int fields (cmd, docId, page, mId) and four String fields (micList,
 * camList, zhuchiren, zj). No setter validates its input.
 */
package com.belleto.bean;

public class CopsDocumentCurrentBean {
    private int cmd;
    private int docId;
    /**
     * micList and camList are single Strings; nothing here splits them into entries, so callers
     * must parse whatever format they carry.
     */
    private String micList;
    private int page;
    private String zhuchiren;
    private String camList;
    private String zj;
    private int mId;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getMicList() {
        return micList;
    }

    public void setMicList(String micList) {
        this.micList = micList;
    }

    public int getPage() {
        return page;
    }

    /**
     * The parameter is named curpage but fills page. Unset int fields read as 0.
     */
    public void setPage(int curpage) {
        this.page = curpage;
    }

    public String getZhuchiren() {
        return zhuchiren;
    }

    public void setZhuchiren(String zhuchiren) {
        this.zhuchiren = zhuchiren;
    }

    public String getCamList() {
        return camList;
    }

    public void setCamList(String camList) {
        this.camList = camList;
    }
}
