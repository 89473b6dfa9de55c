/*
 * Each HospitalBean is shown in a level-list row by its getHospName text. The arrow for the next
 * level follows the isLast flag handed to LevelListAdapter.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.HospitalBean;

import java.util.ArrayList;

/**
 * 医院列表. isLast 为 false 时行尾显示箭头, 表示点击进入下一级.
 */
public class HospitalInfoAdapter extends LevelListAdapter<HospitalBean> {

    public HospitalInfoAdapter(Context context, ArrayList<HospitalBean> list, boolean isLast) {
        super(context, list, isLast);
    }

    @Override
    protected String getText(HospitalBean item) {
        return item.getHospName();
    }
}
