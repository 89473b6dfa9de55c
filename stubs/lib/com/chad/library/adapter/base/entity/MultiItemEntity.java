// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base): a small working adapter on recyclerview-v7; called members only.
package com.chad.library.adapter.base.entity;

/** An item that tells a BaseMultiItemQuickAdapter which of its layouts to use. */
public interface MultiItemEntity {
    int getItemType();
}
