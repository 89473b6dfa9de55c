/*
 * Callback that lets an adapter ask, for each position and item, which view type and layout to
 * use.
 */
package com.belleto.adapter.base.impl;

public interface MultiSupport<T> {
    public int getViewTypeCount();
    public int getItemViewType(int position, T t);
    public int getLayoutId(int position, T t);
}
