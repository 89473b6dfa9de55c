/*
 * Checks a text against the mainland mobile number form used here.
 */
package com.zenvabex.utils;

import java.util.regex.Pattern;

/**
 * 号码校验
 */
public class CheckNum {

    /**
     * Eleven digits in all: 1, then 3 to 9, then nine more, so 13800000000 matches and 12800000000
     * does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 手机号码 */
    public static boolean isMobile(String str) {
        // Outer spaces are trimmed first, so " 13800000000 " passes, and null gives false instead
        // of throwing.
        return str != null && MOBILE.matcher(str.trim()).matches();
    }
}
