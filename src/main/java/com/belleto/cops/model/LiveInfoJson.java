package com.belleto.cops.model;

/**
 * 直播列表中的一项（LiveListView/EnterQuiteRoomView 传递）；目前没有代码读取其中的字段。
 */
public class LiveInfoJson {
}
