/*
 * Passes the connectivity check through to NetworkUtil and returns its answer unchanged.
 */
package com.belleto.zhibo;

import android.content.Context;

import com.belleto.util.NetworkUtil;

/**
 * 直播模块的工具方法
 */
public class Util {

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
