/*
 * Wraps a result code and a StudentPersonalIcon payload; getData returns null until setData has
 * run.
 */
package com.zenvabex.bean;

/**
 * /m/up/photo 的返回。
 */
public class StudentPersonalIconBean {
    private int result;
    private StudentPersonalIcon data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public StudentPersonalIcon getData() {
        return data;
    }

    public void setData(StudentPersonalIcon data) {
        this.data = data;
    }
}
