/*
 * Holds the collected item's fields with plain accessors and no logic. CollectData refers to it
 * for its content part.
 */
package com.belleto.bean;

/**
 * 收藏的内容：srcId、type（1 博客 2 病例 3 期刊 4 课程 5 项目 6 博客）等。
 */
public class CollectContent {
    private int srcId;
    /**
     * Only stores the code; nothing here checks it against the values listed in the class comment.
     */
    private int type;
    private String title;
    private String coverPath;
    /**
     * Stored exactly as given; this class never opens or validates it.
     */
    private String toUrl;
    /**
     * Kept as the raw string passed in, with no parsing.
     */
    private String createTime;

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
