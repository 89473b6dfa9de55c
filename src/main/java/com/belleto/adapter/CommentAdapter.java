/*
 * Binds each CommentData row into view_item_comment, showing the commenter, the comment text, an
 * optional quoted parent comment and a card for the content the comment belongs to. getView reuses
 * rows through a ViewHolder kept in the view's tag. It fills each row from the item's user,
 * comment, parent comment and content parts, and sets two click listeners on every call. Tapping
 * the avatar opens the commenter's personal page. Tapping the content card opens a detail screen
 * chosen by the content type. Both handlers cast the adapter's context to Activity, so the adapter
 * must be built with an Activity.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.CommentBean;
import com.belleto.bean.CommentData;
import com.belleto.bean.CommentUser;
import com.belleto.bean.Content;
import com.belleto.bean.ParentComment;
import com.belleto.ui.R;
import com.belleto.ui.activity.BingliDetailActivity;
import com.belleto.ui.activity.MyBlogsDetaisActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.PinglunListActivity;
import com.belleto.ui.activity.QikanDetailActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<CommentData> {
    private Context mContext;
    private final LayoutInflater mInflater;
    public CommentAdapter(Context context, ArrayList<CommentData> items) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, items);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CommentData item = getItem(position);
        // With no recycled row, the layout is inflated and its child views are looked up once and
        // cached in a holder. A recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent; the list adds it itself.
            convertView = mInflater
                    .inflate(R.layout.view_item_comment, parent, false);
            holder = new ViewHolder();
            holder.icon = (CircleImageView) convertView.findViewById(R.id.item_comment_img);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.item_comment_huifu_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_comment_name);
            holder.position = (TextView) convertView.findViewById(R.id.item_comment_position);
            holder.content = (TextView) convertView.findViewById(R.id.item_comment_desp);
            holder.huifu = (TextView) convertView.findViewById(R.id.item_comment_huifu);
            holder.huifuName = (TextView) convertView.findViewById(R.id.item_comment_huifu_name);
            holder.huifuType = (TextView) convertView.findViewById(R.id.item_comment_huifu_form);
            holder.huifuContent = (TextView) convertView.findViewById(R.id.item_comment_huifu_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_comment_time);
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.item_comment_rela2);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // User, comment and content are dereferenced below without checks, so each must be
        // non-null; only the parent comment may be missing.
        final CommentUser user = item.getUser();
        CommentBean comment = item.getComment();
        ParentComment commentParent = item.getParentComment();
        final Content content = item.getContent();

        ImgUtil.loadImages(user.getUserPhotoPath(), holder.icon);//头像
        ImgUtil.loadImages(content.getCoverPath(), holder.icon2);//回复的封面图

        holder.name.setText(user.getNickName());
        holder.position.setText(user.getUserPostion());
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getCreateTime());

        // The quote line shows only for a parent with a non-zero comId. For example, nickname "X"
        // and text "ok" render as "@X:ok". Otherwise the line is hidden so a recycled row does not
        // keep an old quote.
        if (commentParent!= null && commentParent.getComId()!= 0){
            holder.huifu.setVisibility(View.VISIBLE);
            holder.huifu.setText("@" + commentParent.getNickName() + ":" + commentParent.getContent());
        }else {
            holder.huifu.setVisibility(View.GONE);
        }

        holder.huifuName.setText(content.getNickName());
        final int type = content.getType();
        String typeContent = null;
        // Types 1 to 4 map to fixed labels. Any other type leaves typeContent null, which shows as
        // blank text.
        switch (type){
            case 1://播客
                typeContent = "播客";
                break;
            case 2://病例
                typeContent = "病例";
                break;
            case 3://期刊
                typeContent = "期刊";
                break;
            case 4://问答
                typeContent = "问答";
                break;
        }
        holder.huifuType.setText(typeContent);
        holder.huifuContent.setText(content.getTitle());

        //跳转到个人主页
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set on every bind, so a recycled row always acts on the user and
                // content of its current item.
                int userid = user.getUserId();
                Intent intent = new Intent(mContext,PersonalCenterActivity.class);
                intent.putExtra("userId",userid);
                // The transition call after this line casts mContext to Activity and swaps the
                // default animation for a slide-in.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_change_default);
            }
        });

        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int srcid = content.getSrcId();
                // Each type opens its own screen under its own extra key. Types 1 and 2 pass the
                // source id as a String, and types 3 and 4 pass it as an int. Type 4 also passes
                // the type as the text "4". Other types start nothing, but the transition below is
                // still applied.
                switch (type){
                    case 1://播客
                        Intent intent = new Intent(mContext, MyBlogsDetaisActivity.class);
                        intent.putExtra("bokeId", String.valueOf(srcid));
                        mContext.startActivity(intent);
                        break;
                    case 2://病例
                        Intent intent_bingli = new Intent(mContext, BingliDetailActivity.class);
                        intent_bingli.putExtra("bingliId", String.valueOf(srcid));
                        mContext.startActivity(intent_bingli);
                        break;
                    case 3://期刊
                        Intent intent_qikan = new Intent(mContext, QikanDetailActivity.class);
                        intent_qikan.putExtra("jourId", srcid);
                        mContext.startActivity(intent_qikan);
                        break;
                    case 4://问答
                        Intent intent_course = new Intent(mContext, PinglunListActivity.class);
                        intent_course.putExtra("srcId", srcid);
                        intent_course.putExtra("type",type+"");
                        mContext.startActivity(intent_course);
                        break;
                }
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_change_default);
            }
        });


        return convertView;
    }

    /**
     * Caches the child views of one inflated row so getView skips repeated findViewById lookups;
     * it is stored in the row's tag.
     */
    class ViewHolder {
        CircleImageView icon;//头像
        ImageView icon2;//课程/案列/期刊图
        TextView name;//名字
        TextView position;//职位
        TextView content;//播客评论内容
        TextView huifu;//回复人
        TextView huifuName;//回复人
        TextView huifuType;//回复类型
        TextView huifuContent;//回复内容
        TextView huifuTitle;//回复的标题
        TextView time;//评论时间
        private RelativeLayout rela;
    }
}
