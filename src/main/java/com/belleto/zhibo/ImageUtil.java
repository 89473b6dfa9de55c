package com.belleto.zhibo;

/**
 * 直播封面图片工具。ReleaseLiveActivity 只创建它的实例（new ImageUtil()），不调用任何方法。
 */
public class ImageUtil {
}
