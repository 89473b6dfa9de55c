/*
 * Each Dicts entry is shown by its value as one line of text, using TextListAdapter for everything
 * else.
 */
package com.belleto.adapter;

import android.content.Context;

import com.belleto.bean.Dicts;

import java.util.ArrayList;

/**
 * 职称列表, 每行显示职称名.
 */
public class UserPositionAdapter extends TextListAdapter<Dicts> {

    public UserPositionAdapter(Context context, ArrayList<Dicts> list) {
        super(context, list);
    }

    @Override
    protected String getText(Dicts item) {
        return item.getValue();
    }
}
