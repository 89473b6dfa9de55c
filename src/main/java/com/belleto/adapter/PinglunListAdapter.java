/*
 * Lists comments with avatar, nickname, time and content. In type "3", a comment that has a parent
 * is shown as a reply, with the parent's author and text. Tapping an avatar opens
 * PersonalCenterActivity for that commenter. Tapping a row, only in type "3", passes the
 * commenter's nickname and comment id to the listener set through setSendParentCommentListener.
 * mType is fixed at construction and decides both the reply layout and whether row taps are
 * reported.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.CommentData;
import com.belleto.bean.ParentComment;
import com.belleto.ui.R;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class PinglunListAdapter extends ArrayAdapter<CommentData> {
    private Context mContext;
    private String mType;
    private final LayoutInflater mInflater;
    private SendParentCommentListener mSendParentCommentListener;

    public PinglunListAdapter(Context context, ArrayList<CommentData> items, String type) {
        super(context, 0, items);
        this.mContext = context;
        // Compared with equals on every bind and tap, so type must be non-null.
        mType = type;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final CommentData commentData = this.getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_pinglun, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.rela = (RelativeLayout) convertView.findViewById(R.id.item_comment_view);
            viewHolder.imgHeadPortrait = (CircleImageView)convertView.findViewById(R.id.imgHeadPortrait);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
            viewHolder.tvReplyContent = (TextView)convertView.findViewById(R.id.tvReplyContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ImgUtil.loadImages(commentData.getUser().getUserPhotoPath(), viewHolder.imgHeadPortrait);
        viewHolder.tvName.setText(commentData.getUser().getNickName());
        viewHolder.tvTime.setText(commentData.getComment().getCreateTime());
        ParentComment pcmt = commentData.getParentComment();
        // The reply layout needs a parent comment, a nonzero parent user id and type "3". For
        // example, a parent with user id 0 in type "3" still gets the plain layout. Both branches
        // set visibility and content because rows are recycled.
        if (pcmt == null || pcmt.getUserId() == 0 || !mType.equals("3")) {
            viewHolder.tvReplyContent.setVisibility(View.GONE);
            viewHolder.tvContent.setText(commentData.getComment().getContent());
        } else {
            viewHolder.tvReplyContent.setVisibility(View.VISIBLE);
            // The content is prefixed with a reply label, two spaces, "@", the parent's nickname
            // and a colon.
            viewHolder.tvContent.setText("回复"+"  "+"@"+pcmt.getNickName()+": "+ commentData.getComment().getContent());
            viewHolder.tvReplyContent.setText(pcmt.getContent());
        }
        viewHolder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the commentData captured for this bind, which is why a
                // fresh listener is set on every bind.
                int userid = commentData.getUser().getUserId();
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("userId",userid);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
            }
        });

        viewHolder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered, or in any other type, do nothing.
                if (mType.equals("3") && mSendParentCommentListener != null)  {
                    // The comment id is turned into a string by concatenation with an empty
                    // string.
                    mSendParentCommentListener.sendValue(commentData.getUser().getNickName(),commentData.getComment().getComId() + "");
                }
            }
        });

        return convertView;
    }

    public void setSendParentCommentListener(SendParentCommentListener sendParentCommentListener) {
        mSendParentCommentListener = sendParentCommentListener;
    }

    /**
     * Receives the nickname and comment id of a tapped comment, for replying to it as the parent.
     */
    public interface SendParentCommentListener {
        void sendValue(String nickName, String comId);
    }

    class ViewHolder {
        public RelativeLayout rela;
        private CircleImageView imgHeadPortrait;
        public TextView tvName,tvTime,tvContent,tvReplyContent;
    }
}
