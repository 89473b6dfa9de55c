/*
 * Lists account strings, one per row, using the platform simple_list_item_1 layout and reusing
 * convertView when the list recycles a row. getDatas returns the same list object the constructor
 * received, so changes made through it appear after notifyDataSetChanged.
 */
package com.belleto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 登录页的历史账号下拉列表, 每行一个手机号.
 */
public class LoginHistoryAdapter extends BaseAdapter {

    private List<String> mDatas;

    public LoginHistoryAdapter(List<String> datas) {
        mDatas = datas;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // There is no null guard here, so the list given to the constructor must not be null.
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
        return convertView;
    }
}
