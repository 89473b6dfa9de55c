/*
 * Forwards debug and info messages to Android's Log under the given tag.
 */
package com.belleto.cops.utils;

import android.util.Log;

/**
 * 日志
 */
public class SxbLog {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
