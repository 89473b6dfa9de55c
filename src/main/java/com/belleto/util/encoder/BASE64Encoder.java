package com.belleto.util.encoder;

import android.util.Base64;

/**
 * Base64 编码: 每行 76 个字符, 行间以 '\n' 分隔, 末尾不带换行。
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		String s = Base64.encodeToString(data, Base64.DEFAULT);
		return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
	}
}
