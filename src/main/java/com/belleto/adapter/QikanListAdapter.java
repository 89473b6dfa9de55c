/*
 * Shows one ListView row per Qikan with a cover image, name, labelled review time, if value, and
 * comment count. Inflated rows are reused through a ViewHolder kept in the row's tag, and every
 * field is reset on each call.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.Qikan;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

public class QikanListAdapter extends ArrayAdapter<Qikan> {
    private Context mContext;
    private final LayoutInflater mInflater;
    public QikanListAdapter(Context context, ArrayList<Qikan> items) {
        super(context, 0, items);
        this.mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Qikan item = this.getItem(position);

        ViewHolder viewHolder = null;
        // Only a missing convertView triggers inflation and findViewById. Otherwise the cached
        // holder is taken from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_qikan, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.item_qikan_img);
            viewHolder.nameTv = (TextView)convertView.findViewById(R.id.item_qikan_name);
            viewHolder.timeTv = (TextView)convertView.findViewById(R.id.item_qikan_time);
            viewHolder.ifTv = (TextView)convertView.findViewById(R.id.item_qikan_if);
            viewHolder.commentnumTv = (TextView)convertView.findViewById(R.id.item_qikan_commentnum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ImgUtil.loadImages(item.getCoverPath(),viewHolder.icon);
        viewHolder.nameTv.setText(item.getName());
        // Each value is joined to a fixed label by concatenation.
        viewHolder.timeTv.setText("一审：" + item.getReviewTime());
        viewHolder.ifTv.setText("if：" + item.getIfValue());
        // The count sits between a label and a unit suffix. A count of 12, for example, fills the
        // slot between them as 12.
        viewHolder.commentnumTv.setText("评论：" + item.getCommentNum() + "条");
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView nameTv;
        TextView timeTv;
        TextView ifTv;
        TextView commentnumTv;
    }
}
