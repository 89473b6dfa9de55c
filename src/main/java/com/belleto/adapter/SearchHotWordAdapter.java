/*
 * Drop-down suggestion list that shows each SearchHotword's title. Its Filter never narrows the
 * list: every query reports the whole current list and then refreshes the view.
 * convertResultToString turns a chosen item back into its title for the text field.
 */
package com.belleto.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.belleto.bean.SearchHotword;

import java.util.ArrayList;

/**
 * 搜索框的联想词列表. 联想词已由服务器按输入匹配好, 过滤时原样显示全部.
 */
public class SearchHotWordAdapter extends TextListAdapter<SearchHotword> implements Filterable {

    public SearchHotWordAdapter(Context context, ArrayList<SearchHotword> list) {
        super(context, list);
    }

    @Override
    protected String getText(SearchHotword item) {
        return item.getTitle();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread. It counts the list as it stands and never
                // looks at the constraint, so typing "ab" or "" yields the same results.
                FilterResults results = new FilterResults();
                results.values = getList();
                results.count = getList().size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are not used. The adapter keeps showing its own list, so this call
                // only asks the view to redraw.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SearchHotword) resultValue).getTitle();
            }
        };
    }
}
