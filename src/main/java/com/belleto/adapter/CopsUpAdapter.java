/*
 * Shows a list of VideoInfo documents, each with a type icon, a name and a selection toggle, and
 * tracks which rows the user has selected. Selection is kept as row positions in the public
 * selectList. getView reads that list to draw each toggle, and the toggle's click handler updates
 * it in place. getSelectList hands the same list to callers, and setMData swaps in a new backing
 * list and refreshes the view.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.VideoInfo;
import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CopsUpAdapter extends BaseAdapter {
    private List<VideoInfo> mData;
    private Context mContext;
    public ArrayList<Integer> selectList = new ArrayList<>();

    public CopsUpAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }
    /**
     * The list reference is stored, not copied, and selectList is left unchanged. Stored positions
     * therefore point at rows of the new list.
     */
    public void setMData(List<VideoInfo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (convertView==null)
        {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_copsup,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) convertView.getTag();
        }
        // The toggle image is set from selectList on every bind because a recycled row may still
        // carry another row's image.
        if (selectList.contains(position)){
            holder.selectDocument.setBackgroundResource(R.drawable.selectdocument);
        }else {
            holder.selectDocument.setBackgroundResource(R.drawable.noselect);
        }
        VideoInfo documentItem = mData.get(position);

        // Types 1, 2 and 3 each pick an icon. Any other type leaves the icon the recycled row last
        // showed.
        switch (documentItem.getType()){
            case 1:
                holder.documentType.setBackgroundResource(R.drawable.pptdocument);
                break;
            case 2:
                holder.documentType.setBackgroundResource(R.drawable.pfddocument);
                break;
            case 3:
                holder.documentType.setBackgroundResource(R.drawable.videodocument);
                break;
        }
        holder.documentname.setText(documentItem.getName());
        final ViewHolder finalHolder = holder;
        holder.selectDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boxing the position into an Integer makes remove call remove(Object), which
                // deletes that value. With an int, it would remove the element at that index
                // instead.
                Integer removeYuansu=position;
                if (selectList.contains(removeYuansu)){
                    selectList.remove(removeYuansu);
                    finalHolder.selectDocument.setBackgroundResource(R.drawable.noselect);
                }else {
                    selectList.add(removeYuansu);
                    finalHolder.selectDocument.setBackgroundResource(R.drawable.selectdocument);
                }
            }
        });
        return convertView;
    }
    public ArrayList<Integer> getSelectList() {
        // selectList is public and can be set to null from outside, so it is recreated empty
        // before being returned.
        if (selectList==null){
            selectList=new ArrayList<>();
        }
        return selectList;
    }

    static class ViewHolder
    {
        private ImageView selectDocument;
        private ImageView  documentType;
        private TextView documentname;

        public ViewHolder(View view) {
            selectDocument=(ImageView)view.findViewById(R.id.selectDocument);
            selectDocument.setClickable(true);
            documentType=(ImageView)view.findViewById(R.id.documentType);
            documentname=(TextView)view.findViewById(R.id.documentname);
        }
    }
}
