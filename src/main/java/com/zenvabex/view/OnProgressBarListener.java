/*
 * Callback that reports a progress bar's current value together with its maximum.
 */
package com.zenvabex.view;

public interface OnProgressBarListener {
	void onProgressChange(int current, int max);
}
