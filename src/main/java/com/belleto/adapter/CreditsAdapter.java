/*
 * Fills rows of a list with Credits entries, showing the course name and labelled study time,
 * status and credit. Row views are recycled, with their text views cached in a holder kept as the
 * view's tag.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belleto.bean.Credits;
import com.belleto.ui.R;

import java.util.ArrayList;

public class CreditsAdapter extends ArrayAdapter<Credits> {

    private final LayoutInflater mInflater;
    private Context mContext;

    public CreditsAdapter(Context context, ArrayList<Credits> items) {
        super(context, 0, items);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Credits item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params. The holder saved as the tag lets reused rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.view_item_credits, parent, false);
            holder = new ViewHolder();
            holder.course = (TextView) convertView.findViewById(R.id.item_credit_course);
            holder.time = (TextView) convertView.findViewById(R.id.item_credit_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_credit_content);
            holder.num = (TextView) convertView.findViewById(R.id.item_credit_num);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.course.setText(item.getCourseName());
        // Values are joined to fixed label text by string concatenation, so a null value shows as
        // "null".
        holder.time.setText("学习时间:" + item.getCreateTime());
        holder.content.setText("学分情况:" + item.getStatus());
        holder.num.setText("学  分:" + item.getCredit());

        return convertView;
    }

    class ViewHolder {
        TextView course;
        TextView time;
        TextView content;
        TextView num;
    }
}
