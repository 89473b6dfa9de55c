/*
 * Gives a stable device id, the full screen rectangle and the status bar height in pixels.
 */
package com.belleto.util;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

	/** 设备标识: ANDROID_ID, 没有时生成一个并保存, 以后不变 */
	public static String getDeviceId(Context context) {
		// Falls back to the stored deviceId, and failing that to a new 32-hex-digit UUID. That
		// UUID is saved, so later calls return the same value.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			id = PreferenceUtil.getString(context, "deviceId", "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString().replace("-", "");
				PreferenceUtil.putString(context, "deviceId", id);
			}
		}
		return id;
	}

	/** 屏幕区域 */
	public static Rect getScreenRect(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/** 状态栏高度 (px) */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimen, so the height is then 0.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
