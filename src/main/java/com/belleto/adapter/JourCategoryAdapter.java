/*
 * Each JourCategory is shown by its name as a single line of text. Row building, item lookup and
 * null-list handling all come from TextListAdapter.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.JourCategory;

import java.util.ArrayList;

/**
 * 期刊分类 (级别/学科) 下拉列表, 每行显示分类名.
 */
public class JourCategoryAdapter extends TextListAdapter<JourCategory> {

    public JourCategoryAdapter(Context context, ArrayList<JourCategory> list) {
        super(context, list);
    }

    @Override
    protected String getText(JourCategory item) {
        return item.getName();
    }
}
