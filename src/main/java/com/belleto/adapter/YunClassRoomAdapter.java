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
 * 省/市/医院下拉框的列表. 调用方通过 getDatas() 直接改写列表, 再 notifyDataSetChanged().
 */
public class YunClassRoomAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mDatas = new ArrayList<String>();

    public YunClassRoomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
        return convertView;
    }
}
