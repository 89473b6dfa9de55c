package com.belleto.cops.model;

/**
 * 房间成员（MembersDialogView 传递）；目前没有代码读取其中的字段。
 */
public class MemberInfo {
}
