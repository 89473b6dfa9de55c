/*
 * Plain string list that starts empty. Callers fill or replace entries through the list returned
 * by getDatas and then refresh, and each string is displayed exactly as stored.
 */
package com.belleto.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/医院下拉框的列表. 调用方通过 getDatas() 直接改写列表, 再 notifyDataSetChanged().
 */
public class YunClassRoomAdapter extends TextListAdapter<String> {

    public YunClassRoomAdapter(Context context) {
        super(context, new ArrayList<String>());
    }

    public List<String> getDatas() {
        return getList();
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
