/*
 * Carries one question: its id, text, creation time as a plain string, and answer count.
 */
package com.belleto.bean;

/**
 * 问题内容。
 */
public class WendaQue {
    private int queId;
    private String question;
    private String createTime;
    /**
     * Answer count as set from the source; nothing here changes it when an answer is posted.
     */
    private int ansNum;

    public int getQueId() {
        return queId;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAnsNum() {
        return ansNum;
    }

    public void setAnsNum(int ansNum) {
        this.ansNum = ansNum;
    }
}
