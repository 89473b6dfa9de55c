/*
 * Each CityInfo is shown by its name in a level-list row. The isLast flag is passed through to
 * LevelListAdapter, which decides whether the next-level arrow appears.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.CityInfo;

import java.util.ArrayList;

/**
 * 省/市列表. isLast 为 false 时行尾显示箭头, 表示点击进入下一级.
 */
public class CityAdapter extends LevelListAdapter<CityInfo> {

    public CityAdapter(Context context, ArrayList<CityInfo> list, boolean isLast) {
        super(context, list, isLast);
    }

    @Override
    protected String getText(CityInfo item) {
        return item.getName();
    }
}
