/*
 * Shows one ListView row per Project with its picture and title, reusing inflated rows through a
 * ViewHolder kept in the row's tag.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.Project;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

public class ProjectAdapter extends ArrayAdapter<Project> {
    private Context mContext;
    private final LayoutInflater mInflater;
    public ProjectAdapter(Context context, ArrayList<Project> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Project item = this.getItem(position);

        ViewHolder viewHolder = null;
        // Inflation and child lookups happen only when no recycled row is supplied. Both fields
        // are set on every call, so a reused row never keeps the previous project's picture or
        // title.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_project, parent, false);

            viewHolder = new ViewHolder();
            // The image view's id is banner_img inside view_item_project.
            viewHolder.img = (ImageView)convertView.findViewById(R.id.banner_img);
            viewHolder.projectmytext = (TextView)convertView.findViewById(R.id.projectmytext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ImgUtil.loadImages(item.getPicPath(),viewHolder.img);
        viewHolder.projectmytext.setText(item.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView projectmytext;
    }
}
