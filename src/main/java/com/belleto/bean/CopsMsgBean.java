package com.belleto.bean;

/**
 * getMeetStatus 返回的 msg 对象；目前没有代码读取其中的字段。
 */
public class CopsMsgBean {
}
