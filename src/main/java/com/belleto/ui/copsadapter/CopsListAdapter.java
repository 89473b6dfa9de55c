/*
 * Binds meeting session rows. Each row shows a status icon, time views and a color chosen by
 * status, plus room id, hospital, host, title and cover. A share entry appears only on rows marked
 * as belonging to the current user. Tapping it builds a fresh dialog filled with the session's
 * room details and records the row in myPosition. The dialog's two buttons close it and open a
 * share board with one of that row's two share URLs. The dialog views are fields shared by all
 * rows and are replaced on each tap.
 */
package com.belleto.ui.copsadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.CopsListBean;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;
import com.belleto.util.ShareUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**会话  的 adapter*/
public class CopsListAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount reads its size directly, so the list must not be null.
     */
    private List<CopsListBean> mData;
    private Context mContext;
    /**
     * These views belong to the share dialog, not to a row. initshareDialog reassigns them each
     * time it builds a dialog.
     */
    private TextView copssharetitle;
    private TextView copsroomeid_tv;
    private TextView copsroomtype_tv;
    private TextView copsroomzhuchirenpsw_tv;
    private TextView copsroompsw_tv;
    private TextView copsshareshare_btn;
    private TextView copsshareDelegate_btn;
    /**
     * Index of the row whose share entry was last tapped, or -1 until then. The share methods
     * index mData with it, so they may only run after such a tap.
     */
    private int myPosition=-1;
    private ShareUtils shareUtils;
    private Dialog shareDialog;
    public CopsListAdapter(List<CopsListBean> data, Activity context) {
        mData = data;
        mContext = context;
        shareUtils=new ShareUtils(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_copslist, null);

            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final  CopsListBean item = mData.get(position);
        // Only the string "1" shows the share entry, and any other value hides it. Setting both
        // states also resets recycled rows.
        if (item.getIsCurUser().equals("1")) {
            holder.tvLook.setVisibility(View.VISIBLE);
        }  else {
            holder.tvLook.setVisibility(View.GONE);
        }
        // The listener captures this row's item and position, so the dialog always shows the
        // session that was tapped.
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initshareDialog();
                copssharetitle.setText(item.getTitle());
                copsroomeid_tv.setText(item.getLiveRoomId());
                // Types 1 and 2 map to the two room type labels. Any other type leaves the label
                // as the dialog layout defines it, because the dialog is new on every tap.
                if (item.getType()==1){
                copsroomtype_tv.setText("多对多");}
                if (item.getType()==2){
                    copsroomtype_tv.setText("一对多");}
                copsroomzhuchirenpsw_tv.setText(item.getInviteCode());
                copsroompsw_tv.setText(item.getRoompwd());
                myPosition=position;
                shareDialog.show();
            }
        });
        // Status "1" is an upcoming session with a countdown, "2" is an ongoing one, and any other
        // value is an ended one. Each branch sets all four time views, the icon and the color, so
        // recycled rows keep no stale state.
        if (item.getStatus().equals("1")  ) {
            holder.tvEnded.setImageResource(R.drawable.d);
            holder.tvTimeForeShow.setVisibility(View.VISIBLE);
            holder.tvForeShow.setVisibility(View.VISIBLE);
            holder.tvTimePlaying.setVisibility(View.GONE);
            holder.tvTimePlayed.setVisibility(View.GONE);
            holder.tvTime.setTextColor(Color.parseColor("#47c1a9"));
            // The begin time must be in yyyy-MM-dd HH:mm form. If parsing fails, dateBegin stays
            // null and the countdown text is left as it was.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dateBegin=null;
            try {
                 dateBegin = df.parse(item.getBeginTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateBegin != null) {
                // Hours until the start, as a fraction. Example: 150 minutes ahead gives 2.5, so
                // hourTime is 2 and miniteTime is 30. A start 30 minutes past gives -0.5, so 0
                // hours and -30 minutes, because the int cast truncates toward zero.
                double timecha=(dateBegin.getTime()-System.currentTimeMillis())/1000.0/60.0/60.0;
                int hourTime=(int)timecha;
                int miniteTime=(int)((timecha-hourTime)*60);
                holder.tvForeShow.setText(hourTime + "小时"+miniteTime+  "分钟");
            }
        } else if (item.getStatus().equals("2")) {
            holder.tvEnded.setImageResource(R.drawable.c);
            holder.tvTimeForeShow.setVisibility(View.GONE);
            holder.tvForeShow.setVisibility(View.GONE);
            holder.tvTimePlaying.setVisibility(View.VISIBLE);
            holder.tvTimePlayed.setVisibility(View.GONE);
            holder.tvTime.setTextColor(Color.parseColor("#f67e09"));
        } else {
            holder.tvEnded.setImageResource(R.drawable.e);
            holder.tvTimeForeShow.setVisibility(View.GONE);
            holder.tvForeShow.setVisibility(View.GONE);
            holder.tvTimePlaying.setVisibility(View.GONE);
            holder.tvTimePlayed.setVisibility(View.VISIBLE);
            holder.tvTime.setTextColor(Color.parseColor("#8a8a8a"));
        }

        // These fields are set the same way for every status.
        holder.tvNumRoom.setText(item.getLiveRoomId());
        holder.tvNumHospital.setText(item.getHospital());
        holder.imCopsList.setScaleType(ImageView.ScaleType.FIT_XY);
        ImgUtil.loadImages(item.getCover(),holder.imCopsList);
        holder.tvComperename.setText(item.getEmceeName());
        holder.tvTime.setText(item.getBeginTime());
        holder.tvName.setText(item.getTitle());

        return view;
    }


    /**
     * Builds a new dialog on every call and rebinds the shared dialog fields to its views. Each
     * button dismisses the dialog before starting its share.
     */
    private void initshareDialog() {

        shareDialog = new Dialog(mContext, R.style.dialog);
        shareDialog.setContentView(R.layout.copssharedialog_layout);

        copssharetitle = (TextView) shareDialog.findViewById(R.id.copssharetitle);
        copsroomeid_tv = (TextView) shareDialog.findViewById(R.id.copsroomeid_tv);
        copsroomtype_tv = (TextView) shareDialog.findViewById(R.id.copsroomtype_tv);
        copsroomzhuchirenpsw_tv = (TextView) shareDialog.findViewById(R.id.copsroomzhuchirenpsw_tv);
        copsroompsw_tv = (TextView) shareDialog.findViewById(R.id.copsroompsw_tv);
        copsshareshare_btn = (TextView)  shareDialog.findViewById(R.id.copsshareshare_btn);
        copsshareDelegate_btn = (TextView) shareDialog.findViewById(R.id.copsshareDelegate_btn);
        copsshareshare_btn.setClickable(true);
        copsshareshare_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                shareAttendee();
            }
        });
        copsshareDelegate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                shareDelegate();
            }
        });
    }
    /**
     * Set to true by shareListen while the share board shows and back to false when it closes.
     */
    private boolean shareIsShow=false;

   /**
    * 分享 与会者的地址
    */
   private void shareAttendee() {
       // Shares the title, cover and getShareSjUrl link of the row recorded in myPosition.
       shareUtils.initShared(mData.get(myPosition).getTitle(), "医学慕课", mData.get(myPosition).getShareSjUrl(), new UMImage(mContext, mData.get(myPosition).getCover()),shareListen);
       shareUtils.openShare();
   }

   /**
    * 分享 嘉宾的地址
    */
   private void shareDelegate() {
       // Same as shareAttendee, but with the row's getShareUrl link.
       shareUtils.initShared(mData.get(myPosition).getTitle(), "医学慕课", mData.get(myPosition).getShareUrl(), new UMImage(mContext, mData.get(myPosition).getCover()),shareListen);
       shareUtils.openShare();
   }
    SocializeListeners.UMShareBoardListener shareListen = new SocializeListeners.UMShareBoardListener() {
        @Override
        public void onShow() {
            shareIsShow = true;
        }
        @Override
        public void onDismiss() {
            shareIsShow = false;
        }
    };
    /**
     * Caches a row's child views so a recycled row skips the lookups.
     */
    static class ViewHolder {

        private ImageView tvEnded;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTimePlaying;
        private TextView tvTimePlayed;
        private TextView tvTimeForeShow;
        private TextView tvForeShow;
        private TextView tvNumRoom;
        private TextView tvNumHospital;
        private TextView tvComperename;
        private TextView tvLook;
        private ImageView imCopsList;

        public ViewHolder(View rootView) {

            this.tvEnded = (ImageView) rootView.findViewById(R.id.tv_copslist_ended);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_copslist_name);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_copslist_time);
            this.tvTimePlaying = (TextView) rootView.findViewById(R.id.tv_copslist_timeplaying);
            this.tvTimePlayed = (TextView) rootView.findViewById(R.id.tv_copslist_timeplayed);
            this.tvTimeForeShow = (TextView) rootView.findViewById(R.id.tv_copslist_timeforeshow);
            this.tvForeShow = (TextView) rootView.findViewById(R.id.tv_copslist_foreshow);
            this.tvNumRoom = (TextView) rootView.findViewById(R.id.tv_copslist_numroom);
            this.tvNumHospital = (TextView) rootView.findViewById(R.id.tv_copslist_numhospital);
            this.tvComperename = (TextView) rootView.findViewById(R.id.tv_copslist_comperename);
            this.tvLook = (TextView) rootView.findViewById(R.id.btn_copslist_look);
                // The share entry is made clickable here once per inflated row. getView rebinds
                // its listener on every bind.
                this.tvLook.setClickable(true);
            this.imCopsList=(ImageView)rootView.findViewById(R.id.iv_copslist_show);
        }
    }
}
