/*
 * Callback a list uses to report whether it is scrolled to its top.
 */
package com.belleto.interfaces;

/**
 * 列表是否滚动到顶部的回调
 */
public interface onListViewGetTop {
	void onCallBack(boolean isTop);
}
