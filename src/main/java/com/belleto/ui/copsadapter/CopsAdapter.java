/*
 * Shows a list of CopsLearn courses as plain text rows, one row per course.
 */
package com.belleto.ui.copsadapter;

import android.content.Context;

import com.belleto.adapter.TextListAdapter;
import com.belleto.bean.CopsLearn;

import java.util.List;

/**
 * COPS 课程列表, 每行一门课程. 调用方改写同一个 list 后 notifyDataSetChanged().
 */
public class CopsAdapter extends TextListAdapter<CopsLearn> {

    public CopsAdapter(Context context, List<CopsLearn> list) {
        super(context, list);
    }

    @Override
    protected String getText(CopsLearn item) {
        // The row text is the prefix plus the course id, e.g. id 12 gives "COPS 课程 12".
        return "COPS 课程 " + item.getCourseId();
    }
}
