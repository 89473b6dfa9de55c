/*
 * Backs a list that shows either the comments on a blog post or the users who liked it, chosen by
 * the Boolean type: true reads leftList of CommentData, false reads rightList of BlogsPraiseData.
 * getCount, getItem and getView all branch on that same flag, so after setType the rows stay
 * consistent only once the list is redrawn. One row layout holds both variants, and getView shows
 * one block while hiding the other. Comment rows pass reply taps, long presses and like taps to
 * three optional listeners set by the host, and avatar taps open PersonalCenterActivity with the
 * user's id.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.BlogsPraiseData;
import com.belleto.bean.CommentData;
import com.belleto.bean.ParentComment;
import com.belleto.ui.R;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

/**
 * @Description:评论和赞列表适配器
 */
public class BlogsDetaisAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CommentData> leftList;
    private ArrayList<BlogsPraiseData> rightList;
    private SendParentCommentListener mSendParentCommentListener;
    private DelOnLongClickListener mDelOnLongClickListener;
    private ZanClickListener mZanClickListener;
    /**
     * True selects comments and false selects likes; it is unboxed in getCount, getItem and
     * getView, so a null value throws NullPointerException there.
     */
    private Boolean type;

    /**
     * Both lists are stored by reference, so later changes the caller makes to them show up on the
     * next redraw.
     */
    public BlogsDetaisAdapter(Context context, Boolean type,ArrayList<CommentData> leftList,ArrayList<BlogsPraiseData> rightList) {
        this.mContext = context;
        this.leftList = leftList;
        this.rightList = rightList;
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void setType(Boolean type){
        this.type = type;
    }

    @Override
    public int getCount() {
        return type ? leftList.size() : rightList.size();
    }

    @Override
    public Object getItem(int position) {
        return type ? leftList.get(position) : rightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so the view lookups run only once
        // per inflated row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_blogs_comm, null);
            viewHolder = new ViewHolder();
            viewHolder.imgHeadPortrait = (CircleImageView) convertView.findViewById(R.id.imgHeadPortrait);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.tvReplyContent = (TextView) convertView.findViewById(R.id.tvReplyContent);
            viewHolder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlLike);
            viewHolder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rlComment);
            viewHolder.imgLikePortrait = (CircleImageView) convertView.findViewById(R.id.imgLikePortrait);
            viewHolder.tvLikeName = (TextView) convertView.findViewById(R.id.tvLikeName);
            viewHolder.linaZan = (LinearLayout) convertView.findViewById(R.id.item_blogs_comn_llPraise);
            viewHolder.tvZanNum = (TextView)convertView.findViewById(R.id.tv_zan_num);
            viewHolder.imgZan = (ImageView)convertView.findViewById(R.id.img_zan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have last shown either variant, so each branch sets the visibility of
        // both rlComment and rlLike.
        if(type){
            final CommentData commentData = leftList.get(position);
            viewHolder.rlComment.setVisibility(View.VISIBLE);
            viewHolder.rlLike.setVisibility(View.GONE);
            //赋值
            ImgUtil.loadImages(commentData.getUser().getUserPhotoPath(),viewHolder.imgHeadPortrait);//用户头像
            viewHolder.tvName.setText(commentData.getUser().getNickName());//用户名称
            viewHolder.tvTime.setText(commentData.getComment().getCreateTime());//用户评论时间
            // A support count of 0 shows the label "赞" in the first colour; any other count shows
            // the number itself, for example 3 shows "3", in the second colour.
            if(commentData.getComment().getSupportNum() == 0){
                viewHolder.tvZanNum.setText("赞");
                viewHolder.tvZanNum.setTextColor(Color.parseColor("#181e1d"));
            }else {
                viewHolder.tvZanNum.setText(""+commentData.getComment().getSupportNum());
                viewHolder.tvZanNum.setTextColor(Color.parseColor("#eb611e"));
            }
            // isSupport 0 shows ic_zan, and any other value shows ic_zan_success.
            if(commentData.getComment().getIsSupport() == 0){
                viewHolder.imgZan.setImageResource(R.drawable.ic_zan);
            }else {
                viewHolder.imgZan.setImageResource(R.drawable.ic_zan_success);
            }
            //父级评论对象
            ParentComment pcmt = commentData.getParentComment();
            // A reply is shown only when a parent exists with a non-zero userId. For a parent
            // nickname "A" and content "ok", tvContent reads "回复  @A: ok" and tvReplyContent shows
            // the parent's own content.
            if(pcmt != null && pcmt.getUserId() != 0){
                viewHolder.tvReplyContent.setVisibility(View.VISIBLE);
                //父级评论对象存在
                viewHolder.tvContent.setText("回复  @"+ //子评论内容
                        pcmt.getNickName()+": "+ //父级评论用户名称
                        commentData.getComment().getContent());//评论内容
                viewHolder.tvReplyContent.setText(commentData.getParentComment().getContent());
            }else {
                viewHolder.tvReplyContent.setVisibility(View.GONE);
                //父级评论对象不存在，直接显示评论内容
                viewHolder.tvContent.setText(commentData.getComment().getContent());
            }
            // Listeners are set again on every bind, so a recycled row's handlers capture this
            // row's commentData and position rather than those of the item it showed before.
            viewHolder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the commenter's nickname and the comment's comId, turned into a
                    // String.
                    if (mSendParentCommentListener != null) {
                        //要回复的子评论名称
                        mSendParentCommentListener.sendValue(commentData.getUser().getNickName(),""+commentData.getComment().getComId());
                    }
                }
            });
            // A long press asks to delete the comment; it is consumed, so the reply click does not follow.
            viewHolder.rlComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDelOnLongClickListener != null) {
                        mDelOnLongClickListener.sendValue(""+commentData.getComment().getComId(), position);
                    }
                    return true;
                }
            });
            // The adapter does not change the like count or icon itself; the host must update the
            // data and redraw for the new state to show.
            viewHolder.linaZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点赞
                    if(mZanClickListener != null){
                        mZanClickListener.zanclick(""+commentData.getComment().getComId(),position);
                    }
                }
            });
            //点击头像进入个人中心
            viewHolder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //个人中心
                    int userid = commentData.getUser().getUserId();
                    // The user id goes as an int extra "userId". The cast below requires mContext
                    // to be an Activity.
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("userId",userid);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                }
            });
        }else {
            // Like rows only bind an avatar and a name; the comment listeners are not cleared, but
            // rlComment is hidden.
            final BlogsPraiseData priseData = rightList.get(position);
            viewHolder.rlComment.setVisibility(View.GONE);
            viewHolder.rlLike.setVisibility(View.VISIBLE);
            ImgUtil.loadImages(priseData.getUserPhotoPath(),viewHolder.imgLikePortrait);//用户头像
            viewHolder.tvLikeName.setText(priseData.getNickName());//用户名称
            //点击头像进入个人中心
            viewHolder.imgLikePortrait.setOnClickListener(new View.OnClickListener() {

                // The like's userId is a String parsed at tap time, so a non-numeric value throws
                // NumberFormatException on the tap.
                @Override
                public void onClick(View v) {
                    //个人中心
                    int userid = Integer.parseInt(priseData.getUserId());
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("userId",userid);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                }
            });
        }

        return convertView;
    }

   /**
    * Optional: while it is null, taps on a comment row do nothing.
    */
   public void setSendParentCommentListener(SendParentCommentListener l) {
      this.mSendParentCommentListener = l;
    }

    /**
     * Called when a comment row is tapped, with the commenter's nickname and the comment id as
     * text.
     */
    public interface SendParentCommentListener {
       /**
        *
        * @param userName   评论对象名称
        * @param comNu      评论id
         */
        public void sendValue(String userName,String comNu);
    }

    public void setDelOnLongClickListener(DelOnLongClickListener l) {
        this.mDelOnLongClickListener = l;
    }

    /**
     * Called on a long press of a comment row; upvoteId receives the comment's comId as a String,
     * together with the row position.
     */
    public interface DelOnLongClickListener {
        public void sendValue(String upvoteId, int position);
    }

    public void setZanClickListener(ZanClickListener l){
        this.mZanClickListener = l;
    }

    /**
     * Called when a comment's like area is tapped, with the comment's comId as a String and the
     * row position.
     */
    public interface ZanClickListener {
        public void zanclick(String comId,int postion);
    }



    /**
     * Holds the views of both row variants, found once when the row is inflated.
     */
    class ViewHolder {
        private CircleImageView imgHeadPortrait;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvContent;
        public TextView tvReplyContent;
        private LinearLayout linaZan;
        public TextView tvZanNum;
        public ImageView imgZan;

        public RelativeLayout rlLike;
        public RelativeLayout rlComment;
        public CircleImageView imgLikePortrait;
        private TextView tvLikeName;
    }
}
