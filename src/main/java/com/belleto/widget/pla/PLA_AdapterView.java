/*
 * An abstract ListView base whose item-click listener receives this view as the parent.
 * setOnItemClickListener wraps that listener in a platform AdapterView.OnItemClickListener, which
 * forwards view, position and id unchanged.
 */
package com.belleto.widget.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表控件的基类: 在 ListView 之上提供 PLA_AdapterView.OnItemClickListener,
 * 点击回调里传回的是本控件自身 (position 含列表头).
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * listener must not be null: the wrapper calls it directly, so a null listener throws on the
     * first click.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLA_AdapterView.this, view, position, id);
            }
        });
    }
}
