package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvabex.bean.SnfCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会城市下拉列表. 调用方通过 getCitys() 直接改写列表, 再 notifyDataSetChanged().
 */
public class SNFCityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SnfCity> mCitys;

    public SNFCityAdapter(Context context, List<SnfCity> citys) {
        mInflater = LayoutInflater.from(context);
        // 调用方可能先传 null, 数据稍后通过 getCitys() 填入
        mCitys = citys != null ? citys : new ArrayList<SnfCity>();
    }

    public List<SnfCity> getCitys() {
        return mCitys;
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public SnfCity getItem(int position) {
        return mCitys.get(position);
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getCity());
        return convertView;
    }
}
