/*
 * Shows short toasts and reads facts about this app from the package manager: the version name and
 * code, and the channel meta-data. It also sends a launcher shortcut request built from the app's
 * launch intent.
 */
package com.belleto.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Toast 与应用信息
 */
public class GlobalUtil {

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Looks up this app's own package, which is installed while the app runs, so the
			// checked exception is rethrown unchecked.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** versionName */
	public static String getVersion(Context context) {
		return getPackageInfo(context).versionName;
	}

	/** versionCode */
	public static int getViersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/** 渠道: manifest 的 meta-data UMENG_CHANNEL, 没有时为空串 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// String.valueOf turns a number-typed meta-data value into text. An absent bundle or
			// key falls through to the empty string.
			if (meta != null && meta.get("UMENG_CHANNEL") != null) {
				return String.valueOf(meta.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 创建桌面快捷方式 */
	public static void createDeskShortCut(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent there is nothing for the shortcut to open, so nothing is sent.
		if (launch == null) {
			return;
		}
		ApplicationInfo info = context.getApplicationInfo();
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Setting duplicate to false asks the launcher not to add a second shortcut with the same
		// name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getPackageManager().getApplicationLabel(info));
		if (info.icon != 0) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, info.icon));
		}
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
