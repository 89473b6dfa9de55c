/*
 * Reads and writes single values in one private SharedPreferences file named config. Every method
 * opens the same file by name, so values stored by any caller are visible to every other caller
 * with a Context.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SpUtil {

    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void SaveString(Context context, String key, String value) {
        // apply() queues the disk write and returns at once; a read right after it already sees
        // the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /** 没有时返回 null */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static void SaveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /** 没有时返回 0 */
    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key both read as 0, so callers cannot tell them apart.
        return getSp(context).getInt(key, 0);
    }

    public static void SaveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
