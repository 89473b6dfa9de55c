/*
 * Each PiCategory is shown by its getValue text as a single line. Everything else comes from
 * TextListAdapter.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.PiCategory;

import java.util.ArrayList;

/**
 * 课程分类 (学科/课程类型) 下拉列表, 每行显示分类名.
 */
public class PICategoryAdapter extends TextListAdapter<PiCategory> {

    public PICategoryAdapter(Context context, ArrayList<PiCategory> list) {
        super(context, list);
    }

    @Override
    protected String getText(PiCategory item) {
        return item.getValue();
    }
}
