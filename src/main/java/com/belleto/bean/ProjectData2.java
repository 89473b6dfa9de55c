package com.belleto.bean;

/**
 * 项目列表接口的 data；目前没有代码读取其中的字段。
 */
public class ProjectData2 {
}
