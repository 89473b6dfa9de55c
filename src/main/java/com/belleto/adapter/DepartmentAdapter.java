/*
 * Each DepartmentInfo is shown in a level-list row, using the text from getDescp. Whether the
 * trailing arrow appears follows the isLast flag handed to LevelListAdapter.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.DepartmentInfo;

import java.util.ArrayList;

/**
 * 科室列表. isLast 为 false 时行尾显示箭头, 表示点击进入下一级.
 */
public class DepartmentAdapter extends LevelListAdapter<DepartmentInfo> {

    public DepartmentAdapter(Context context, ArrayList<DepartmentInfo> list, boolean isLast) {
        super(context, list, isLast);
    }

    @Override
    protected String getText(DepartmentInfo item) {
        return item.getDescp();
    }
}
