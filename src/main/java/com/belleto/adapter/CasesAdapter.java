/*
 * Fills case list rows with a title, a description and up to three thumbnails from each Cases
 * item's image list. getView reuses rows through a ViewHolder and sets the visibility of every
 * image slot on each bind, so a recycled row never keeps the earlier item's layout. The collection
 * label is always hidden.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.Cases;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

/**
 * @Description: 病历列表适配器
 */
public class CasesAdapter extends ArrayAdapter<Cases> {

    private final LayoutInflater mInflater;
    private Context mContext;

    /**
     * Constructor
     *
     * @param context The current context.
     * @param items   The objects to represent in the ListView.
     */
    public CasesAdapter(Context context, ArrayList<Cases> items) {
        // Resource id 0 is passed because getView inflates view_item_cases itself, so
        // ArrayAdapter's own row creation is not used.
        super(context, 0, items);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cases item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false keeps the row's XML layout
            // parameters while leaving the ListView to attach it.
            convertView = mInflater.inflate(R.layout.view_item_cases, parent, false);
            holder = new ViewHolder();
            holder.img1 = (ImageView) convertView.findViewById(R.id.case_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.case_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.case_img3);

            holder.title = (TextView) convertView.findViewById(R.id.cases_title);
            holder.desc = (TextView) convertView.findViewById(R.id.cases_desc);
            holder.collection = (TextView) convertView.findViewById(R.id.cases_collection);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so this label never shows in this list.
        holder.collection.setVisibility(View.GONE);
        // The image count picks the slots. More than two shows the first three only, so 5 images
        // show entries 0, 1 and 2. Two hides img3, one hides img2 and img3, and a null or empty
        // list hides all three.
        if (item.getImagestr()!=null &&item.getImagestr().size() >0){
            if (item.getImagestr().size()>2){
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                ImgUtil.loadImagesEr(item.getImagestr().get(2),holder.img3);
                ImgUtil.loadImagesEr(item.getImagestr().get(0),holder.img1);
                ImgUtil.loadImagesEr(item.getImagestr().get(1),holder.img2);
            }else if (item.getImagestr().size()==2){
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.GONE);
                ImgUtil.loadImagesEr(item.getImagestr().get(0),holder.img1);
                ImgUtil.loadImagesEr(item.getImagestr().get(1),holder.img2);
            }else if (item.getImagestr().size()==1){
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.GONE);
                holder.img3.setVisibility(View.GONE);
                ImgUtil.loadImagesEr(item.getImagestr().get(0),holder.img1);
            }
        }else {
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
        }


        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        return convertView;
    }

    /**
     * Caches the three image slots and the three text views for reuse.
     */
    class ViewHolder {
        ImageView img1, img2, img3;
        TextView title, desc, collection;
    }
}
