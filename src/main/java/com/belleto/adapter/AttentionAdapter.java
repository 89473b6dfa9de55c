/*
 * Shows Fans entries as rows with an avatar and a nickname, reusing inflated views through a
 * tag-held ViewHolder. The follow button in the layout is always hidden. An avatar tap reports the
 * user id and position to an optional ClickListener. A long press on the row container reports the
 * same pair to an optional OnAttLongClickListener. Both listeners are set through setters and can
 * be absent.
 */
package com.belleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.Fans;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class AttentionAdapter extends ArrayAdapter<Fans> {
    private final LayoutInflater mInflater;
    /**
     * Null until setDelOnLongClickListener is called; long presses are then ignored.
     */
    private OnAttLongClickListener mOnAttLongClickListener;
    private Context mContext;
    private ClickListener clickListener;

    public AttentionAdapter(Context context, ArrayList<Fans> items) {
        super(context, 0, items);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Fans item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_fans, parent, false);
            holder = new ViewHolder();
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.item_fans_view);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.item_fans_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_fans_name);
            holder.btnAttention = (Button) convertView.findViewById(R.id.item_fans_btn);
            // The button is hidden only at inflation; no bind step shows it again, so recycled
            // rows keep it hidden.
            holder.btnAttention.setVisibility(View.GONE);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImgUtil.loadImages(item.getUserPhotoPath(), holder.icon);
        holder.title.setText(item.getNickName());
        // Listeners are reassigned on every bind so a recycled row reports its current item's user
        // id, not a former one.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(item.getUserId(), position);
                }
            }
        });
        holder.rela.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnAttLongClickListener != null) {
                    mOnAttLongClickListener.sendValue(item.getUserId(),position);
                }
                // Returning false reports the long press as unconsumed, so the view carries on
                // with its default long-click handling.
                return false;
            }
        });
        return convertView;
    }

    public void setDelOnLongClickListener(OnAttLongClickListener mOnAttLongClickListener) {
        this.mOnAttLongClickListener = mOnAttLongClickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder {
        CircleImageView icon;
        TextView title;
        Button btnAttention;
        /**
         * Though private, the field is reachable from the enclosing adapter, as Java allows for
         * nested classes.
         */
        private RelativeLayout rela;
    }

    public interface OnAttLongClickListener {
        void sendValue(int userId, int position);
    }

    public interface ClickListener {
        void onClick(int userId, int position);
    }
}
