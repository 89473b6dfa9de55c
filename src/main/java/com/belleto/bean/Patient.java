package com.belleto.bean;

/**
 * 旧版用户信息（ResponseGetUserInfo.data）；目前没有代码读取其中的字段。
 */
public class Patient {
}
