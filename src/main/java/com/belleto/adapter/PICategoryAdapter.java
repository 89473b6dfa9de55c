package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleto.bean.PiCategory;

import java.util.ArrayList;

/**
 * 课程分类 (学科/课程类型) 下拉列表, 每行显示分类名.
 */
public class PICategoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<PiCategory> mList;

    public PICategoryAdapter(Context context, ArrayList<PiCategory> list) {
        mInflater = LayoutInflater.from(context);
        mList = list != null ? list : new ArrayList<PiCategory>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PiCategory getItem(int position) {
        return mList.get(position);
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getValue());
        return convertView;
    }
}
