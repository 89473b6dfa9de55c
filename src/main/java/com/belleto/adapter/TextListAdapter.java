/*
 * Base for single-line text lists. Subclasses implement getText. getView inflates the platform
 * simple_list_item_1 layout, reusing convertView when possible, and writes getText of the item
 * into its text1 view. The list is held by reference, so subclasses that expose getList let
 * callers edit it and then call notifyDataSetChanged.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行只显示一段文字的列表 (分类、职称、联想词、城市、省市医院、COPS 课程) 的共同部分.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Never null after construction: a null argument becomes an empty ArrayList, so getCount
     * returns 0 instead of throwing.
     */
    private List<T> mList;

    public TextListAdapter(Context context, List<T> list) {
        mInflater = LayoutInflater.from(context);
        mList = list != null ? list : new ArrayList<T>();
    }

    /** 行上显示的文字 */
    protected abstract String getText(T item);

    protected List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getText(getItem(position)));
        return convertView;
    }
}
