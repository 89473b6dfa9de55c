/*
 * Shows the online participants of a meeting, each with a name, a hospital, camera and microphone
 * indicators and a speaker-status badge. updateData copies only users whose isLine is 1 and
 * records whether the local user is the host. That flag decides the badge images and whether the
 * microphone icon reacts to taps. Taps never change the adapter's data. They only send local
 * broadcasts carrying the user's login id and current state.
 */
package com.belleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.CopsUserDetailInfo;
import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CopsUserDetaiAdapter extends BaseAdapter {
   private Context mContext;
    private List<CopsUserDetailInfo> mData=new ArrayList<>();
    private boolean isCompere;
    /**
     * Only meetingType 1 shows microphone indicators; the constructor always replaces the -1 start
     * value.
     */
    private int meetingType = -1;
    public CopsUserDetaiAdapter(Context mContext,int meetingType) {
        this.mContext = mContext;
        this.meetingType = meetingType;
    }

    public void updateData(List<CopsUserDetailInfo> list,boolean isCompere){

        // The list is cleared and refilled rather than replaced, so the adapter keeps its own list
        // and the caller's list is untouched. For example, three users with isLine 1, 0 and 1 give
        // two rows.
        mData.clear();
        this.isCompere = isCompere;
        for (int i = 0; i < list.size(); i++) {
            CopsUserDetailInfo user = list.get(i);
            if (user.getIsLine() == 1) {
                mData.add(user);
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.copsuserdetailitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CopsUserDetailInfo item = mData.get(position);
        holder.joinerName.setText(item.getNickName());
        holder.joinerHospital.setText(item.getHospital());

        // The microphone icon appears only when meetingType is 1 and the user's mic is 1. Its
        // image then follows isMic: "1" and "0" choose the on and off images, and any other value
        // keeps the previous image.
        if(meetingType == 1) {
            if (item.getMic() == 1) {
                holder.joinermaikefeng.setVisibility(View.VISIBLE);
            } else {
                holder.joinermaikefeng.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(item.getIsMic())) {
                holder.joinermaikefeng.setBackgroundResource(R.drawable.maikefengkai);
            }
            if ("0".equals(item.getIsMic())) {
                holder.joinermaikefeng.setBackgroundResource(R.drawable.maikefengguan);
            }
        } else {
            holder.joinermaikefeng.setVisibility(View.INVISIBLE);
        }

        if (item.getCam() == 1) {
            holder.joinvideo.setVisibility(View.VISIBLE);
        } else {
            holder.joinvideo.setVisibility(View.INVISIBLE);
        }

        // For the host, status 0 uses one image when the user has both camera and mic and another
        // otherwise. Status 1 uses a different image than non-hosts see. Statuses outside 0 to 2
        // leave the recycled image in place.
        if (isCompere){//如果是主持人

            switch (item.getStatustype()){
                case 0:
                    if (item.getCam() == 1 && item.getMic()==1){//默认设置
                        holder.joinspeakerstate.setBackgroundResource(R.drawable.copsgivezhujiangpic);
                    }else {
                        holder.joinspeakerstate.setBackgroundResource(R.drawable.shoujiangren);
                    }
                    break;
                case 1:
                    holder.joinspeakerstate.setBackgroundResource(R.drawable.copsbackzhujiangpic);
                    break;
                case 2:
                    holder.joinspeakerstate.setBackgroundResource(R.drawable.zhuchiren);
                    break;
            }
           // Only in host mode does tapping a microphone icon broadcast a switch request, with the
           // user's id and current isMic value.
           holder. joinermaikefeng.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   Intent intent = new Intent("com.tencent.qcloud.suixinboACTION_INTENT_COPSSWITCHMIC");

                   intent.putExtra("userId",item.getUserLoginId());
                   intent.putExtra("userMic",item.getIsMic());

                   // LocalBroadcastManager delivers only to receivers registered inside this app's
                   // process.
                   LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
               }
           });
        } else {//不是主持人
            switch (item.getStatustype()){
                case 0:
                    holder.joinspeakerstate.setBackgroundResource(R.drawable.shoujiangren);
                    break;
                case 1:
                    holder.joinspeakerstate.setBackgroundResource(R.drawable.dangqianzhujiang);
                    break;
                case 2:
                    holder.joinspeakerstate.setBackgroundResource(R.drawable.zhuchiren);
                    break;
            }
        }

        holder.joinspeakerstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // default is written first, but the switch still matches case 2 exactly. So every
                // status except 2 broadcasts a state change, and status 2 does nothing.
                switch (item.getStatustype()){
                    default:
                        Intent intent = new Intent("com.tencent.qcloud.suixinboACTION_INTENT_COPSUSERLISTSTATECHAGE");
                        intent.putExtra("userId",item.getUserLoginId());
                        intent.putExtra("userState",item.getStatustype());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        break;
                    case 2:
                        break;
                }


            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView joinmeetingpeople;
        private ImageView joinvideo;
        private TextView joinerName;
        private TextView joinerHospital;
        private ImageView joinermaikefeng;
        private ImageView joinspeakerstate;


        public ViewHolder(View view) {
            joinmeetingpeople = (ImageView) view.findViewById(R.id.joinmeetingpeople);
            joinvideo=(ImageView) view.findViewById(R.id.joinvideo);
            joinerName = (TextView) view.findViewById(R.id.joinerName);
            joinerHospital = (TextView) view.findViewById(R.id.joinerHospital);
            joinermaikefeng = (ImageView) view.findViewById(R.id.joinermaikefeng);
            joinspeakerstate = (ImageView) view.findViewById(R.id.joinspeakerstate);

        }


    }
}
