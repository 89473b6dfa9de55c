/*
 * Serializable holder of an int liveRoomId and the Strings liveChatId, userphone and liveHLS;
 * BlogPicItem embeds it as livemsg.
 */
package com.belleto.bean;

import java.io.Serializable;

public class LiveMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * liveRoomId is an int here but a String in CopsListBean.
     */
    private int liveRoomId;
    private String liveChatId;
    private String userphone;
    private String liveHLS;

    public int getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(int liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveChatId() {
        return liveChatId;
    }

    public void setLiveChatId(String liveChatId) {
        this.liveChatId = liveChatId;
    }

    public String getUserphone() {
        return userphone;
    }

    /**
     * The parameter userPhone writes the field userphone; the getter keeps the lowercase name.
     */
    public void setUserphone(String userPhone) {
        this.userphone = userPhone;
    }

    public String getLiveHLS() {
        return liveHLS;
    }

    public void setLiveHLS(String liveHLS) {
        this.liveHLS = liveHLS;
    }
}
