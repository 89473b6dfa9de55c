/*
 * Base for multi-level picker lists. Subclasses supply only the row text through getText. getView
 * builds each row in code as a horizontal LinearLayout holding a weighted name TextView and a
 * trailing ">" TextView. The isLast flag is fixed at construction and hides or shows that arrow on
 * every row alike.
 */
package com.belleto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 省/市、医院、科室等分级列表的共同部分. isLast 为 false 时行尾显示箭头, 表示点击进入下一级.
 */
public abstract class LevelListAdapter<T> extends TextListAdapter<T> {

    private Context mContext;
    /**
     * Set once in the constructor and never changed, so every row shares the same arrow state.
     */
    private boolean mIsLast;

    public LevelListAdapter(Context context, ArrayList<T> list, boolean isLast) {
        super(context, list);
        mContext = context;
        mIsLast = isLast;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 15dp is converted to pixels for the current screen density. For example, at density
            // 2.0 this gives 30px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A width of 0 with weight 1 lets the name take all the space left after the arrow,
            // which pushes the arrow to the row's end.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.arrow = new TextView(mContext);
            holder.arrow.setText(">");
            holder.arrow.setTextColor(Color.GRAY);
            row.addView(holder.arrow);
            convertView = row;
            // The holder is kept on the row's tag, so a recycled row skips rebuilding its children
            // and only rebinds text and visibility.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(getText(getItem(position)));
        // This is applied on every bind. Because mIsLast never changes, recycled and new rows end
        // up identical.
        holder.arrow.setVisibility(mIsLast ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Caches the two child views of one row so they are not searched for again.
     */
    class ViewHolder {
        TextView name;
        TextView arrow;
    }
}
