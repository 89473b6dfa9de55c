/*
 * Converts dp to pixels using the system display density, rounding positive results to the nearest
 * whole pixel.
 */
package com.belleto.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class UiUtil {

	public static int dp2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
