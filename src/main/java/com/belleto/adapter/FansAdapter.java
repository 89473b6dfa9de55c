/*
 * Fills rows with fans, each showing an avatar, a nickname and a follow button whose background
 * reflects the item's focus flag. A tap on the button is only reported to the registered listener,
 * with the user id and row position. The adapter changes no state itself, so the caller must
 * update the item and refresh the list for the button to change.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.bean.Fans;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class FansAdapter extends ArrayAdapter<Fans> {

    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Optional. While it is null, taps on the follow button are ignored.
     */
    private FanAttenClickListener mClickListener;

    public FansAdapter(Context context, ArrayList<Fans> items) {
        super(context, 0, items);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Fans item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_fans, parent, false);
            holder = new ViewHolder();
            holder.icon = (CircleImageView) convertView.findViewById(R.id.item_fans_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_fans_name);
            holder.btnAttention = (Button) convertView.findViewById(R.id.item_fans_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImgUtil.loadImages(item.getUserPhotoPath(), holder.icon);
        holder.title.setText(item.getNickName());
        int isAtten = item.getIsFocus();
        // A focus value of 0 shows btn_attention, and any other value shows the unfollow image.
        if (isAtten == 0) {
            holder.btnAttention.setBackgroundResource(R.drawable.btn_attention);
        } else {
            holder.btnAttention.setBackgroundResource(R.drawable.ic_quxiaoguanzhu);
        }

        // A fresh listener is set on every bind because recycled rows must report the item and
        // position they show now, not those of an earlier row.
        holder.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were drawn still
                // receives clicks.
                if (mClickListener != null) {
                    mClickListener.sendValue(item.getUserId(), position);
                }
            }
        });

        return convertView;
    }

    public void setAttenClickListener(FanAttenClickListener l) {
        mClickListener = l;
    }

    class ViewHolder {
        CircleImageView icon;
        TextView title;
        Button btnAttention;
    }

    /**
     * Receives the user id and row position of the tapped follow button.
     */
    public interface FanAttenClickListener {
        void sendValue(int userId, int position);
    }
}
