/*
 * Shows blog pictures in a grid. Each cell loads the item's dim path, and a tap opens
 * ImagePagerActivity with the full list of original-path URLs and the index that was tapped. items
 * and listUrl are kept parallel, so a position in one names the same picture in the other. The
 * constructor and setData rebuild them together, and setData does not notify the grid.
 */
package com.belleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belleto.bean.BlogPicItem;
import com.belleto.ui.R;
import com.belleto.ui.activity.ImagePagerActivity;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

public class PhotoListWallGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<BlogPicItem> items = new ArrayList<BlogPicItem>();
    /**
     * Built in the constructor from getOriPath. setData rebuilds it whenever it replaces items.
     */
    private ArrayList<String> listUrl;
    private Context mContext;

    public PhotoListWallGridViewAdapter(Context context, ArrayList<BlogPicItem> list) {
        mInflater = LayoutInflater.from(context);
        // There is no null check here, so list must be non-null, unlike in setData.
        items = list;
        listUrl = new ArrayList<String>();
        for(int i=0;i<items.size();i++){
            listUrl.add(items.get(i).getOriPath());
        }
        mContext = context;
    }

    public void setData(ArrayList<BlogPicItem> list){
        items = list;
        listUrl = new ArrayList<String>();
        if (list != null) {
            for(int i=0;i<list.size();i++){
                listUrl.add(list.get(i).getOriPath());
            }
        }
    }

    @Override
    public int getCount() {
        // A null list from setData counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BlogPicItem photoItem = items.get(position);
        ViewHodler vh;
        if (convertView == null) {
            vh = new ViewHodler();
            // Inflated without a parent; the grid attaches the returned view.
            convertView = mInflater.inflate(R.layout.view_item_photo_list_wall_girdview,
                    null);
            vh.im = (ImageView) convertView
                    .findViewById(R.id.gird_view_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        ImgUtil.loadImagesEr(photoItem.getDimPath(), vh.im);
        // The listener is replaced on each bind so that a recycled cell opens the pager at its
        // current position. It reads listUrl at click time, so it sends whatever list the last
        // setData built.
        vh.im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                // ArrayList is Serializable, so the whole URL list travels in the intent.
                intent.putExtra("image_urls",listUrl);
                intent.putExtra("image_index",position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHodler {
        public ImageView im;
    }

}
