/*
 * Binds a list of document entries. Each row shows a cover image and, depending on a flag and the
 * row's position, a delete control. setMData swaps in a new list along with the isZhujiang flag
 * and refreshes the list. Pressing a visible delete control sends a local broadcast carrying that
 * row's docId, so the removal happens in whatever receiver listens for that action.
 */
package com.belleto.ui.copsadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belleto.bean.CopsDocumentBean;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

// 课件文档的adapter
public class CopsDocumentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CopsDocumentBean> mData;
    /**
     * When false, no row shows the delete control.
     */
    private boolean isZhujiang;
    public CopsDocumentListAdapter(Context context) {
        mContext=context;
        mData=new ArrayList<CopsDocumentBean>();
    }

    /**
     * Keeps the given list itself, not a copy. getCount tolerates null here, but getItem and
     * getView do not guard against it.
     */
    public void setMData(List<CopsDocumentBean> data,boolean isZhu) {
        this.mData = data;
        isZhujiang=isZhu;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
       return mData!= null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return mData.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row view is inflated only when there is none to reuse. Its holder is stored as the
        // tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_copsdocumentlist, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final  CopsDocumentBean  item2= mData.get(position);

        ImgUtil.loadImages(item2.getCoverUrl(), holder.copsCoverImageView);
        // Rows are recycled, so every branch sets the delete control's visibility explicitly.
        // Example: with isZhujiang true and three items whose first has a non-empty h5url, row 0
        // hides delete and rows 1 and 2 show it.
        if (isZhujiang){
        if (position==0){
            if (mData.get(position).getH5url()!=null&&!"".equals(mData.get(position).getH5url())) {
                holder.copsdocumentexit.setVisibility(View.GONE);
            }else {
                holder.copsdocumentexit.setVisibility(View.VISIBLE);
                holder.copsdocumentexit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is rebound on every bind, so a recycled row sends the docId
                        // of the item it now shows.
                        Intent intent = new Intent("com.tencent.qcloud.suixinboACTION_INTENT_COPSDELETDOCUMENT");
                        intent.putExtra("docId", item2.getDocId());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                });
            }
        }else {
            holder.copsdocumentexit.setVisibility(View.VISIBLE);
            holder.copsdocumentexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.tencent.qcloud.suixinboACTION_INTENT_COPSDELETDOCUMENT");
                    intent.putExtra("docId", item2.getDocId());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            });
        }} else {
            holder.copsdocumentexit.setVisibility(View.GONE);
        }
        // A second view in the row copies the delete control's visibility, so the two appear and
        // disappear together.
        convertView.findViewById(R.id.copsdocumentexit_word).setVisibility(holder.copsdocumentexit.getVisibility());


        return convertView;
    }

    /**
     * Caches the cover and delete views of one row.
     */
    static class ViewHolder {
        private ImageView copsCoverImageView;
        private ImageView copsdocumentexit;
        public ViewHolder(View rootView) {
            this.copsCoverImageView = (ImageView) rootView.findViewById(R.id.item_copsdocumen);
            this.copsdocumentexit=(ImageView)rootView.findViewById(R.id.copsdocumentexit);
        }
    }
}
