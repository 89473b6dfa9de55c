package com.belleto.ui.copsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleto.bean.CopsLearn;

import java.util.List;

/**
 * COPS 课程列表, 每行一门课程. 调用方改写同一个 list 后 notifyDataSetChanged().
 */
public class CopsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CopsLearn> mList;

    public CopsAdapter(Context context, List<CopsLearn> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CopsLearn getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("COPS 课程 " + getItem(position).getCourseId());
        return convertView;
    }
}
