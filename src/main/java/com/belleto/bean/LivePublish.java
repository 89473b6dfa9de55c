/*
 * Plain holder of an int bokeId and the Strings sessionId and pushUrl; no field is validated or
 * derived.
 */
package com.belleto.bean;

public class LivePublish {
    /**
     * bokeId is an int here but a String in BlogPicItem, so matching the two needs a conversion.
     */
    private int bokeId;
    private String sessionId;
    private String pushUrl;

    public int getBokeId() {
        return bokeId;
    }

    public void setBokeId(int bokeId) {
        this.bokeId = bokeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
