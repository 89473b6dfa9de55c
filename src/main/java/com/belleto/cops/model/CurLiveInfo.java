/*
 * Holds the room about to be entered in static fields only, so the whole process shares one copy
 * and there is no instance to create. Writers set the fields before a room is entered and readers
 * take them afterwards. Nothing resets them, so values from an earlier room stay until
 * overwritten. The fields are plain statics with no synchronization.
 */
package com.belleto.cops.model;

/**
 * 当前进入的 COPS 房间（进房前由会议列表/云课堂对话框写入，房间界面读取）。
 */
public class CurLiveInfo {
    /**
     * Ints default to 0 and Strings to null until first set, so a read before any write sees 0 or
     * null.
     */
    private static int liveRoomId;
    private static String chatRoomId;
    private static String emceeName;
    private static String courseName;
    private static String beginTime;
    private static String h5Url;
    private static String h5cover;
    /**
     * Room type read by LoginHelper and sent as the "type" extra of its enter-room broadcast;
     * LoginHelper's comment gives 1 for many-to-many and 2 for one-to-many.
     */
    private static int type;
    private static int idy;

    public static int getLiveRoomId() {
        return liveRoomId;
    }

    public static void setLiveRoomId(int liveRoomId) {
        CurLiveInfo.liveRoomId = liveRoomId;
    }

    public static String getChatRoomId() {
        return chatRoomId;
    }

    public static void setChatRoomId(String chatRoomId) {
        CurLiveInfo.chatRoomId = chatRoomId;
    }

    public static String getEmceeName() {
        return emceeName;
    }

    public static void setEmceeName(String emceeName) {
        CurLiveInfo.emceeName = emceeName;
    }

    public static String getCourseName() {
        return courseName;
    }

    public static void setCourseName(String courseName) {
        CurLiveInfo.courseName = courseName;
    }

    public static String getBeginTime() {
        return beginTime;
    }

    public static void setBeginTime(String beginTime) {
        CurLiveInfo.beginTime = beginTime;
    }

    public static String getH5Url() {
        return h5Url;
    }

    public static void setH5Url(String h5Url) {
        CurLiveInfo.h5Url = h5Url;
    }

    public static String getH5cover() {
        return h5cover;
    }

    public static void setH5cover(String h5cover) {
        CurLiveInfo.h5cover = h5cover;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        CurLiveInfo.type = type;
    }

    /** 进房身份（/m/meet/verf 返回的 idy）。 */
    public static int getIdy() {
        // Returns 0 if no entry check has set it yet.
        return idy;
    }

    public static void setIdy(int idy) {
        CurLiveInfo.idy = idy;
    }
}
