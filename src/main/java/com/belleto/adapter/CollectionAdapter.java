/*
 * Fills rows of a saved-items list from CollectData, each pairing a user with a piece of content.
 * getView shows the avatar, the cover, the nickname, the time, the title and a label chosen by
 * content type. It then wires three actions: an avatar tap opens the profile, a row tap opens a
 * detail screen chosen by type, and a long press goes to an optional listener. Every tap calls
 * overridePendingTransition on mContext, so the adapter must be built with an Activity.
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

import com.belleto.bean.CollectContent;
import com.belleto.bean.CollectData;
import com.belleto.bean.CommentUser;
import com.belleto.ui.R;
import com.belleto.ui.activity.BingliDetailActivity;
import com.belleto.ui.activity.CourseDetailActivity;
import com.belleto.ui.activity.MyBlogsDetaisActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.ProjectDetailActivity;
import com.belleto.ui.activity.QikanDetailActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

/**
 * @Description: 收藏列表
 */
public class CollectionAdapter extends ArrayAdapter<CollectData> {
    private Context mContext;
    private DelOnLongClickListener mDelOnLongClickListener;
    private final LayoutInflater mInflater;

    public CollectionAdapter(Context context, ArrayList<CollectData> items) {
        // Resource id 0 is passed because getView inflates view_item_collection itself.
        super(context, 0, items);
        mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectData item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_collection, parent, false);
            holder = new ViewHolder();
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.item_collection_view);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.item_collection_img);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.item_collection_content_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_collection_name);
            holder.huifuName = (TextView) convertView.findViewById(R.id.item_collection_content_name);
            holder.huifuContent = (TextView) convertView.findViewById(R.id.item_collection_content_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_collection_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both objects are dereferenced without checks, so every item must carry a user and a
        // content.
        final CommentUser user = item.getUser();
        final CollectContent content = item.getContent();

        ImgUtil.loadImages(user.getUserPhotoPath(), holder.icon);
        // The content's cover goes into icon2, and the user's photo into the round icon above.
        ImgUtil.loadImages(content.getCoverPath(), holder.icon2);
        holder.name.setText(user.getNickName());
        holder.time.setText(content.getCreateTime());
        holder.huifuName.setText(content.getTitle());
        // The type picks the label: 1 播客, 2 病例, 3 期刊, 4 课程, 5 项目. For example, type 3 shows "期刊".
        // Any other type leaves typeContent null, and setText then shows empty text.
        String typeContent = null;
        int type = content.getType();
        switch (type){
            case 1:
                typeContent = "播客";
                break;
            case 2:
                typeContent = "病例";
                break;
            case 3:
                typeContent = "期刊";
                break;
            case 4:
                typeContent="课程";
                break;
            case 5:
                typeContent="项目";
                break;
        }
        holder.huifuContent.setText(typeContent);
        // Listeners are set again on every bind so that a recycled row captures this item's user
        // and content.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人中心
                int userid = user.getUserId();
                // The user id goes as an int extra "userId". The cast below requires mContext to
                // be an Activity.
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("userId",userid);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
            }
        });
        // Reports srcId, position and type, and consumes the press so the rela click below does
        // not also open the detail page.
        holder.rela.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mDelOnLongClickListener != null) {
                    mDelOnLongClickListener.sendValue(content.getSrcId(),position,content.getType());
                }
                return true;
            }
        });

        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Extras differ by type. Blog and case ids go as Strings, while journal, course
                // and project ids go as ints. A project also passes toUrl as "url". For a type
                // outside 1 to 5, no activity starts, but the transition is still applied, and
                // mContext must be an Activity for that cast.
                int srcid = content.getSrcId();
                int type = content.getType();

                switch (type){
                    case 1:
                        //播客
                        Intent intent = new Intent(mContext, MyBlogsDetaisActivity.class);
                        intent.putExtra("bokeId",String.valueOf(srcid));
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        //病例
                        Intent intentb = new Intent(mContext, BingliDetailActivity.class);
                        intentb.putExtra("bingliId",String.valueOf(srcid));
                        mContext.startActivity(intentb);
                        break;
                    case 3:
                        //期刊
                        Intent intent_qikan = new Intent(mContext, QikanDetailActivity.class);
                        intent_qikan.putExtra("jourId",srcid);
                        mContext.startActivity(intent_qikan);
                        break;
                    case 4:
                        //课程
                        Intent intent_course = new Intent(mContext,CourseDetailActivity.class);
                        intent_course.putExtra("courseId",srcid);
                        mContext.startActivity(intent_course);
                        break;
                    case 5:
                        //项目
                        String imgUrl = content.getToUrl();
                        Intent intent_project = new Intent(mContext, ProjectDetailActivity.class);
                        intent_project.putExtra("id",srcid);
                        intent_project.putExtra("url",imgUrl);
                        mContext.startActivity(intent_project);
                        break;
                }
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
            }
        });

        return convertView;
    }


    /**
     * Optional: while it is null, a long press is still consumed but reports nothing.
     */
    public void setDelOnLongClickListener(DelOnLongClickListener l) {
        this.mDelOnLongClickListener = l;
    }

    /**
     * The upvoteId argument receives the content's srcId, together with the row position and the
     * content type.
     */
    public interface DelOnLongClickListener {
        public void sendValue(int upvoteId, int position, int type);
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView name, time, huifuName, huifuContent;
        CircleImageView icon;
        ImageView icon2;
        RelativeLayout rela;
    }
}
