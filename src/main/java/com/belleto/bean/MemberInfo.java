package com.belleto.bean;

/**
 * 直播间成员（MemberData.userList 的元素）；目前没有代码读取其中的字段。
 */
public class MemberInfo {
}
