/*
 * Callback reporting that the item at the given index was clicked.
 */
package com.belleto.widget;

public interface AdapterOnClickListener {

	/**
	 * 点击事件
	 */
	void click(int index);
}
