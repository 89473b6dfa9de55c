/*
 * Checks phone, email and password text against fixed patterns, and cuts strings by display width.
 */
package com.belleto.util;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtil {

	/**
	 * Eleven digits, starting with 1 and then 3-9, e.g. "13800138000".
	 */
	private static final Pattern CELL = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An optional area code (0 plus 2-3 digits and an optional dash), then a 7-8 digit number not
	 * starting with 0, then an optional dash extension, e.g. "010-12345678".
	 */
	private static final Pattern TELE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 数字或英文字母 (调用者的提示: "密码应为6位数字或英文组成") */
	private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]+$");

	/** null 或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 密码字符是否合法 (长度由调用者检查) */
	public static boolean isPassword(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	/** 手机号码 */
	public static boolean isCellNumber(String str) {
		return str != null && CELL.matcher(str.trim()).matches();
	}

	/** 固定电话或手机号码 */
	public static boolean isTeleNumber(String str) {
		return str != null && (TELE.matcher(str.trim()).matches() || isCellNumber(str));
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 按显示宽度截取: 汉字等非 ASCII 字符算 2, 其他算 1; 超过 len 时截断并加 "..."
	 */
	public static String subStringCN(String str, int len) {
		if (str == null) {
			return "";
		}
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			width += str.charAt(i) < 0x80 ? 1 : 2;
			if (width > len) {
				// For example, "ab中文" with len 4 reaches widths 1, 2, 4, then 6 at 文, so the
				// result is "ab中..."; the dots are not counted.
				return str.substring(0, i) + "...";
			}
		}
		return str;
	}
}
