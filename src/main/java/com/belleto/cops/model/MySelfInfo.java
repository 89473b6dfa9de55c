/*
 * Keeps the current user's room identity in one instance that every caller shares through
 * getInstance. Its fields are plain setters and getters with no checks or locking, so the id and
 * signatures must be set before anything reads them.
 */
package com.belleto.cops.model;

/**
 * 当前用户在 COPS 房间中的身份（单例）：IM 账号、签名、身份状态与进房方式。
 */
public class MySelfInfo {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MySelfInfo instance = new MySelfInfo();

    private String id;
    private String userSig;
    private String cosSig;
    private int idStatus;
    /**
     * A boolean with no meaning stated here; false until set.
     */
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getCosSig() {
        return cosSig;
    }

    public void setCosSig(String cosSig) {
        this.cosSig = cosSig;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public boolean isJoinRoomWay() {
        return joinRoomWay;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }
}
