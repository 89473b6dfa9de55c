/*
 * Reads and writes typed values in one private SharedPreferences file named belleto, which is
 * opened again on each call. Every getter returns the given default when the key is absent.
 */
package com.belleto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写 (一个文件)
 */
public class PreferenceUtil {

	private static final String PREFS_NAME = "belleto";

	/** 项目密码的 key */
	public static final String SHJK = "SHJK";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// apply updates the in-memory values at once and writes the file in the background, so a
		// following get already sees the new value.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}
}
