/*
 * Ties a row view to its holder by storing the holder in the view's tag. getHolder inflates a new
 * row when the list offers none. Otherwise it reads the holder back from the tag and updates its
 * position to the row now being bound.
 */
package com.belleto.adapter.base.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一行的 ViewHolder: 保存在行 View 的 tag 里, 行被复用时取回.
 */
public class BaseViewHolder {

    protected final View convertView;
    protected int position;

    protected BaseViewHolder(View convertView, int position) {
        this.convertView = convertView;
        this.position = position;
        // This is what lets getHolder's later getTag cast succeed. Any convertView passed to
        // getHolder must have been created through this constructor.
        convertView.setTag(this);
    }

    public static BaseViewHolder getHolder(Context context, View convertView, ViewGroup parent,
            int layoutId, int position) {
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new BaseViewHolder(view, position);
        }
        BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
        // Recycled rows move to new positions, so the stored index is refreshed before the holder
        // is reused.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }
}
