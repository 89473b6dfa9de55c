/*
 * Fills one ListView row per PiLearn with a cover image, names, kl and kclx text, and labelled
 * credit and study-count values. Inflated rows are reused through a ViewHolder kept in each row's
 * tag. The time field gets its label with no value after it.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.PiLearn;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

public class PIListAdapter extends ArrayAdapter<PiLearn> {
    private Context mContext;
    private final LayoutInflater mInflater;
    public PIListAdapter(Context context, ArrayList<PiLearn> items) {
        super(context, 0, items);
        this.mContext = context;
        // The inflater is fetched once and used only when no recycled row is supplied.
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PiLearn item = this.getItem(position);

        ViewHolder viewHolder = null;
        // Child lookups happen only for a new row. Every field is then set below on each call,
        // because a recycled row still shows the previous item's values.
        if (convertView == null) {
            // Passing the parent with false applies its layout params without attaching, since the
            // ListView attaches the returned row itself.
            convertView = mInflater.inflate(R.layout.view_item_pi, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.item_pi_img);
            viewHolder.title = (TextView)convertView.findViewById(R.id.item_pi_title);
            viewHolder.titleEn = (TextView)convertView.findViewById(R.id.item_pi_nameEn);
            viewHolder.kl = (TextView)convertView.findViewById(R.id.item_pi_kl);
            viewHolder.kclx = (TextView)convertView.findViewById(R.id.item_pi_kclx);
            viewHolder.score = (TextView)convertView.findViewById(R.id.item_pi_score);
            viewHolder.num = (TextView)convertView.findViewById(R.id.item_pi_num);
            viewHolder.time = (TextView)convertView.findViewById(R.id.item_pi_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ImgUtil.loadImages(item.getCover(),viewHolder.icon);
        viewHolder.title.setText(item.getName());
        viewHolder.kl.setText(item.getKl());
        viewHolder.titleEn.setText(item.getNameEn());
        viewHolder.kclx.setText(item.getKclx());
        // Each label is joined to the value by string concatenation, so a non-text credit or count
        // is shown through its string form.
        viewHolder.score.setText("学分:"+item.getCredit());
        viewHolder.num.setText("学习人数:"+item.getStudyNumber());
        viewHolder.time.setText("时间:");
        return convertView;
    }

    /**
     * Caches the child views of one row so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView kl;
        TextView titleEn;
        TextView kclx;
        TextView score;
        TextView num;
        TextView time;
    }
}
