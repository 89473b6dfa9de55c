/*
 * Generic BaseAdapter whose getView works in two steps. First the subclass's getViewHolder creates
 * or reuses a row holder, then convert fills that holder from the item, and the holder's
 * convertView is returned. An optional multi-type helper, when present, decides how many view
 * types exist and each row's type; without it every row has type 0.
 */
package com.belleto.adapter.base.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 子类给出每行的 ViewHolder, 并在 convert 里把数据填进去.
 */
public abstract class BaseDefultAdapter<T, H extends BaseViewHolder> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    /**
     * The layout a subclass may inflate in getViewHolder. The constructor taking a MultiSupport
     * leaves it at its default of 0.
     */
    protected int layoutResId;
    /**
     * Null unless the MultiSupport constructor is used. Null means a single row type.
     */
    protected MultiSupport<T> mMultiItemSupport;

    public BaseDefultAdapter(Context context, int layoutResId) {
        this(new ArrayList<T>(), context, layoutResId);
    }

    public BaseDefultAdapter(List<T> data, Context context, int layoutResId) {
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public BaseDefultAdapter(Context context, ArrayList<T> data, MultiSupport<T> multiSupport) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.mMultiItemSupport = multiSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemSupport != null ? mMultiItemSupport.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type must lie between 0 and getViewTypeCount minus 1, because ListView uses
        // it to index its recycled views.
        return mMultiItemSupport != null ? mMultiItemSupport.getItemViewType(position, data.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewHolder must return a holder whose convertView is the row to display, since that
        // view is what the list shows.
        H holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract H getViewHolder(int position, View convertView, ViewGroup parent);

    /**
     * 把一条数据填进这一行
     */
    protected abstract void convert(H helper, T item);
}
