/*
 * Holds one id and value pair. UserPositionAdapter shows the value as the row text.
 */
package com.belleto.bean;

/**
 * 字典项（职称等）：dictId 与 value。
 */
public class Dicts {
    private int dictId;
    private String value;

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
