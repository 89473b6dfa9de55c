package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belleto.bean.SearchHotword;

import java.util.ArrayList;

/**
 * 搜索框的联想词列表. 联想词已由服务器按输入匹配好, 过滤时原样显示全部.
 */
public class SearchHotWordAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private ArrayList<SearchHotword> mList;

    public SearchHotWordAdapter(Context context, ArrayList<SearchHotword> list) {
        mInflater = LayoutInflater.from(context);
        mList = list != null ? list : new ArrayList<SearchHotword>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchHotword getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = mList;
                results.count = mList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SearchHotword) resultValue).getTitle();
            }
        };
    }
}
