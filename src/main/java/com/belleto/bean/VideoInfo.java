/*
 * Describes one upload-list item by name and an int type; this class gives no meaning to the type
 * values.
 */
package com.belleto.bean;

/**
 * COPS 上传列表中的一项：名称与类型。
 */
public class VideoInfo {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
