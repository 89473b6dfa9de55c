/*
 * Converts text to and from Base64 of its UTF-8 bytes, and null input gives an empty string either
 * way.
 */
package com.belleto.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 手机号、身份证号、证书编号等敏感字段的编码 (UTF-8 文本的 Base64)。
 */
public class CipherUtils {

	public static String encodeBy64(String str) {
		if (str == null) {
			return "";
		}
		try {
			// NO_WRAP keeps the result on one line, e.g. "ab" gives "YWI=".
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decodeBy64(String str) {
		if (str == null) {
			return "";
		}
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
