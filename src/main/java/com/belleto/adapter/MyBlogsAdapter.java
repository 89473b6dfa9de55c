/*
 * Binds a list of MyBlogsData entries to list rows. It picks one of three row layouts from each
 * post's bkType, then fills in the author, time, content, like and comment counts, and follow
 * state. getItemViewType and getViewTypeCount tell the list which rows may be recycled into each
 * other. getView inflates a row and caches its child views in a ViewHolder the first time, and on
 * every call it rebinds the entry's data and click handlers. Clicks that open screens start
 * activities directly from mContext. Clicks on collect, like, follow, the live cover and the
 * comment row go up through the two listener interfaces with the post id or row position, and each
 * one is skipped while its listener is unset.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.BlogPicItem;
import com.belleto.bean.MyBlogsData;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.ImagePagerActivity;
import com.belleto.ui.activity.MyBlogsDetaisActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * Rows are only recycled within one view type, so each branch of getView resets the visibility,
 * text and click handlers of the views its layout owns. A recycled row therefore never shows
 * values left over from an earlier entry of the same type.
 */
public class MyBlogsAdapter extends BaseAdapter {
    /**
     * Values of the post's bkType as read in getItemViewType. TEXT, IMG and VOICE are matched one
     * by one, and any other value, not only LIVE, falls through to the live row type.
     */
    public static final int IMG = 1;
    public static final int TEXT = 0;
    public static final int VOICE = 2;
    public static final int LIVE = 3;
    /**
     * Entry being bound, reassigned at the start of every getView call. The click handlers read
     * final locals copied from it rather than this field, so binding a later row does not change
     * what an earlier row's handlers send.
     */
    private MyBlogsData blogBean;

    /**
     * Caches the child views of one inflated row so findViewById runs once per row view; the
     * holder is stored as the row's tag. Fields a layout does not fill stay null: ll_text is set
     * only in text rows, ll_img and gridImgContent only in image rows, ll_video only in video and
     * live rows, and imgContent in image and video rows.
     */
    static class ViewHolder {
        public CircleImageView imgHeadPortrait;//头像

        public TextView tvName;
        public TextView tvJobTitle;
        public TextView tvTime;

        public Button btnAttention;//关注

        public TextView tvContent;//内容

        /**
         * Tappable collect, comment and like rows; rlLike is looked up under the rlPraise id.
         */
        public RelativeLayout rlCollect,rlComment, rlLike;

        public TextView tvZanNum;
        public TextView tvPinglunNum;
        public ImageView imgZan;


        public ImageView imgContent;//内容图片内容
        public NoScrollGridView gridImgContent;//内容填充的一组图片

        public LinearLayout ll_text;//文字布局
        public RelativeLayout rlIsLive;//正在直播那一行
        public LinearLayout ll_img;

        public LinearLayout ll_video;

        public View line;//分割线

    }

    /**
     * Must equal the number of values getItemViewType can return, here 0 to 3. The list keeps one
     * recycle bin per type index and accepts no type outside that range.
     */
    private static final int TYPE_COUNT = 4;
    /**
     * Row type indices handed to the list. They are numerically equal to the bkType constants, but
     * getItemViewType maps between them explicitly, and TYPE_VIDEO and TYPE_LIVE inflate the same
     * layout while still being separate recycle types.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LIVE = 3;


    private Context mContext;
    private ArrayList<MyBlogsData> mList;
    private LayoutInflater mInflater;
    private BolgsTabClickListener mBolgsTabClickListener;
    private ClicktoLiveListener mClicktoLiveListener;
    /**
     * Id of the signed-in user, compared with each post's author to hide the follow button on the
     * user's own posts. It stays 0 when BaseActivity.getUser returns null, and then only an author
     * id of 0 would match.
     */
    int myUser = 0;

    /**
     * The caller's list is kept by reference here, so later changes to it show up after
     * notifyDataSetChanged. The user is read only once, so a sign-in after construction does not
     * update myUser.
     */
    public MyBlogsAdapter(Context context, ArrayList<MyBlogsData> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        if(BaseActivity.getUser(mContext)!= null) {
            myUser = BaseActivity.getUser(mContext).getUserId();
        }
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so a null list passed to the constructor fails on the
        // first count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to a post and
        // shifts when entries are inserted or removed.
        return position;
    }

    /**
     * Maps the post's bkType to a row type: 0 gives TYPE_TEXT, 1 gives TYPE_IMG, 2 gives
     * TYPE_VIDEO, and anything else, for example 3 or 7, gives TYPE_LIVE. getBoke() must be
     * non-null for every position, because the type is read from it.
     */
    @Override
    public int getItemViewType(int position) {

        MyBlogsData blogBean = mList.get(position);
        int MsgType = blogBean.getBoke().getBkType();
        if (MsgType == TEXT) {
            return TYPE_TEXT;
        } else if (IMG == MsgType) {
            return TYPE_IMG;
        } else if (VOICE == MsgType) {
            return TYPE_VIDEO;
        } else {
            return TYPE_LIVE;
        }
    }

    /**
     * Returns TYPE_COUNT, which covers the four indices getItemViewType produces.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Works in two phases. When convertView is null it inflates the layout for the row type and
     * fills a new ViewHolder; otherwise it takes the holder back from the tag. Then it writes this
     * entry's data and handlers into the holder. The type and blogBean are both read from the same
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyBlogsAdapter.ViewHolder holder;
        final int itemType = getItemViewType(position);
        blogBean = mList.get(position);

        if (convertView == null) {

            holder = new MyBlogsAdapter.ViewHolder();
            switch (itemType) {

                // Text rows are the only ones whose divider line is toggled later; the line is
                // looked up in every layout.
                case TYPE_TEXT:
                    convertView = mInflater.inflate(R.layout.view_my_blogs_text_item, null);
                    holder.ll_text = (LinearLayout) convertView.findViewById(R.id.ll_text);
                    holder.rlIsLive = (RelativeLayout) convertView.findViewById(R.id.rlIsLive);
                    holder.imgHeadPortrait = (CircleImageView) convertView.findViewById(R.id.imgHeadPortrait);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.btnAttention = (Button) convertView.findViewById(R.id.btnAttention);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.rlCollect = (RelativeLayout) convertView.findViewById(R.id.rlCollect);
                    holder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rlComment);
                    holder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlPraise);
                    holder.line = convertView.findViewById(R.id.view_line);

                    holder.tvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder.tvPinglunNum = (TextView) convertView.findViewById(R.id.tv_pinglun_num);
                    holder.imgZan = (ImageView) convertView.findViewById(R.id.img_zan);

                    break;
                case TYPE_IMG:
                    convertView = mInflater.inflate(R.layout.view_my_blogs_img_item, null);
                    holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
                    holder.rlIsLive = (RelativeLayout) convertView.findViewById(R.id.rlIsLive);
                    holder.imgHeadPortrait = (CircleImageView) convertView.findViewById(R.id.imgHeadPortrait);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.btnAttention = (Button) convertView.findViewById(R.id.btnAttention);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

                    holder.imgContent = (ImageView) convertView.findViewById(R.id.imgContent);
                    holder.gridImgContent = (NoScrollGridView) convertView.findViewById(R.id.gridImgContent);

                    holder.line = convertView.findViewById(R.id.view_line);
                    holder.rlCollect = (RelativeLayout) convertView.findViewById(R.id.rlCollect);
                    holder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rlComment);
                    holder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlPraise);
                    holder.tvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder.tvPinglunNum = (TextView) convertView.findViewById(R.id.tv_pinglun_num);
                    holder.imgZan = (ImageView) convertView.findViewById(R.id.img_zan);


                    break;
                case TYPE_VIDEO:
                case TYPE_LIVE:
                    // Video and live posts share one layout. They differ only in what the cover
                    // and body clicks do, which is decided from the raw bkType when the data is
                    // bound.
                    convertView = mInflater.inflate(R.layout.view_my_blogs_video_item, null);
                    holder.ll_video = (LinearLayout) convertView.findViewById(R.id.ll_video);
                    holder.rlIsLive = (RelativeLayout) convertView.findViewById(R.id.rlIsLive);
                    holder.imgHeadPortrait = (CircleImageView) convertView.findViewById(R.id.imgHeadPortrait);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.btnAttention = (Button) convertView.findViewById(R.id.btnAttention);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

                    holder.imgContent = (ImageView) convertView.findViewById(R.id.imgContent);

                    holder.line = convertView.findViewById(R.id.view_line);
                    holder.rlCollect = (RelativeLayout) convertView.findViewById(R.id.rlCollect);
                    holder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rlComment);
                    holder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlPraise);
                    holder.tvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder.tvPinglunNum = (TextView) convertView.findViewById(R.id.tv_pinglun_num);
                    holder.imgZan = (ImageView) convertView.findViewById(R.id.img_zan);

                    break;
                default:
                    break;
            }
            // Stored so that a recycled row of the same type gets this holder back in the else
            // branch. Because the list returns only rows of the matching type, the cast and the
            // fields read below fit the layout.
            convertView.setTag(holder);
        } else {
            holder = (MyBlogsAdapter.ViewHolder) convertView.getTag();
        }
        switch (itemType) {
            case TYPE_TEXT:

                // Status 1 shows the live row. In text rows the divider line follows it, so a post
                // with status 0 hides both.
                if (blogBean.getBoke().getStatus() == 1) {
                    holder.rlIsLive.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.rlIsLive.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }

                ImgUtil.loadImages(blogBean.getUser().getUserPhotoPath(), holder.imgHeadPortrait);
                holder.tvName.setText(blogBean.getUser().getNickName());
                holder.tvJobTitle.setText(blogBean.getUser().getUserPostion());
                holder.tvTime.setText(blogBean.getBoke().getCreateTime());

                holder.tvContent.setText(blogBean.getBoke().getContent());
                // A count of 0 shows the label text in grey instead of a number; for example, 5
                // likes shows "5" in the highlight colour. Appending "" turns the int into a
                // String, which keeps setText from treating the count as a resource id.
                if (blogBean.getBoke().getSupportNum() == 0) {
                    holder.tvZanNum.setText("赞");
                    holder.tvZanNum.setTextColor(Color.parseColor("#ff666666"));
                } else {
                    holder.tvZanNum.setText(blogBean.getBoke().getSupportNum() + "");
                    holder.tvZanNum.setTextColor(Color.parseColor("#eb611e"));
                }
                // Same rule for comments: 0 shows the label, and any other count shows the number,
                // with no colour change.
                if (blogBean.getBoke().getCommentNum() == 0) {
                    holder.tvPinglunNum.setText("评论");
                } else {
                    holder.tvPinglunNum.setText(blogBean.getBoke().getCommentNum() + "");
                }
                // An isSupport of 0 shows the plain like icon; any other value shows the filled
                // one.
                if (blogBean.getBoke().getIsSupport() == 0) {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan);
                } else {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan_success);
                }
                // The signed-in user's own posts hide the follow button. For other authors it is
                // shown again, which matters for recycled rows: isFocus 0 selects the follow image
                // and any other value the followed image.
                if (blogBean.getUser().getUserId() == myUser){
                    holder.btnAttention.setVisibility(View.GONE);
                }else{
                    holder.btnAttention.setVisibility(View.VISIBLE);
                    if (blogBean.getUser().getIsFocus() == 0) {
                        holder.btnAttention.setBackgroundResource(R.drawable.guanzhu);
                    } else {
                        holder.btnAttention.setBackgroundResource(R.drawable.yiguanzhu);
                    }
                }

                //跳到动态详情
                final int bokeId = blogBean.getBoke().getBokeId();
                // bokeId is copied into a final local so the handler keeps this row's post id. The
                // detail screen receives it as a String extra under "bokeId".
                holder.ll_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, MyBlogsDetaisActivity.class);
                        it.putExtra("bokeId",String.valueOf(bokeId));
                        mContext.startActivity(it);
                    }
                });

                // Flags sent to BolgsTabClickListener in every row type: 1 from the collect row, 3
                // from the follow button and 2 from the like row, each with the post id and the
                // position this row was bound at. What each flag does is left to the receiver.
                holder.rlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(1, bokeId, position);
                        }
                    }
                });

                holder.btnAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(3, bokeId, position);
                        }
                    }
                });
                holder.rlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(2, bokeId, position);
                        }
                    }
                });
                // The avatar opens the author's profile with the user id as an int extra and then
                // applies the slide-in transition. mContext must be an Activity, or the cast in
                // the handler throws.
                final int userid = blogBean.getUser().getUserId();
                holder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("userId",userid);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                R.anim.no_change_default);
                    }
                });

                break;
            case TYPE_IMG:
                // Image rows follow status only with the live row; their divider line is not
                // touched.
                if (blogBean.getBoke().getStatus() == 1) {
                    holder.rlIsLive.setVisibility(View.VISIBLE);
                } else {
                    holder.rlIsLive.setVisibility(View.GONE);
                }

                ImgUtil.loadImages(blogBean.getUser().getUserPhotoPath(), holder.imgHeadPortrait);
                holder.tvName.setText(blogBean.getUser().getNickName());
                holder.tvJobTitle.setText(blogBean.getUser().getUserPostion());
                holder.tvTime.setText(blogBean.getBoke().getCreateTime());

                holder.tvContent.setText(blogBean.getBoke().getContent());
                if (blogBean.getBoke().getSupportNum() == 0) {
                    holder.tvZanNum.setText("赞");
                    holder.tvZanNum.setTextColor(Color.parseColor("#ff666666"));
                } else {
                    holder.tvZanNum.setText(blogBean.getBoke().getSupportNum() + "");
                    holder.tvZanNum.setTextColor(Color.parseColor("#eb611e"));
                }
                if (blogBean.getBoke().getCommentNum() == 0) {
                    holder.tvPinglunNum.setText("评论");
                } else {
                    holder.tvPinglunNum.setText(blogBean.getBoke().getCommentNum() + "");
                }
                if (blogBean.getBoke().getIsSupport() == 0) {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan);
                } else {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan_success);
                }
                if (blogBean.getUser().getUserId() == myUser){
                    holder.btnAttention.setVisibility(View.GONE);
                }else{
                    holder.btnAttention.setVisibility(View.VISIBLE);
                    if (blogBean.getUser().getIsFocus() == 0) {
                        holder.btnAttention.setBackgroundResource(R.drawable.guanzhu);
                    } else {
                        holder.btnAttention.setBackgroundResource(R.drawable.yiguanzhu);
                    }
                }

                // Assumes pvList is non-null. Its size picks the display: 3 pictures show the
                // grid, 1 picture shows the single image loaded from getDimPath, and 0 hides both.
                final ArrayList<BlogPicItem> pvList = blogBean.getBoke().getPvList();
//            大于一张图时候显示网格图 否则显示一张图
                if (pvList.size() > 1) {
                    holder.gridImgContent.setVisibility(View.VISIBLE);
                    holder.imgContent.setVisibility(View.GONE);

                    // A new grid adapter is set on every bind, so the grid always shows this
                    // entry's pictures and not those of the row it last held.
                    holder.gridImgContent
                            .setAdapter(new PhotoListWallGridViewAdapter(mContext,
                                    pvList));
                } else if (pvList.size() > 0) {
                    holder.gridImgContent.setVisibility(View.GONE);
                    holder.imgContent.setVisibility(View.VISIBLE);

                    ImgUtil.loadImagesEr(pvList.get(0).getDimPath(), holder.imgContent);
                } else {
                    holder.imgContent.setVisibility(View.GONE);
                    holder.gridImgContent.setVisibility(View.GONE);
                }

                //跳转到大图
                holder.imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the pager with a one-element list holding the first picture's
                        // original path and index 0, so only that picture can be paged. The
                        // handler is attached whatever the picture count.
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        ArrayList<String> listUrl = new ArrayList<>();
                        listUrl.add(pvList.get(0).getOriPath());
                        intent.putExtra("image_urls", listUrl);
                        intent.putExtra("image_index", 0);
                        mContext.startActivity(intent);
                    }
                });
                //跳到动态详情
                final int bokeIdImg = blogBean.getBoke().getBokeId();
                // Tapping the body opens the detail screen with this post's id, as in text rows.
                holder.ll_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, MyBlogsDetaisActivity.class);
                        it.putExtra("bokeId",String.valueOf(bokeIdImg));
                        mContext.startActivity(it);
                    }
                });

                // Same flag numbers as in text rows: 1 for collect, 3 for follow, 2 for like.
                holder.rlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(1, bokeIdImg, position);
                        }
                    }
                });


                holder.btnAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(3, bokeIdImg, position);
                        }
                    }
                });
                holder.rlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(2, bokeIdImg, position);
                        }
                    }
                });
                // Opens the author's profile, the same way as in text rows, and needs mContext to
                // be an Activity.
                final int userid1 = blogBean.getUser().getUserId();
                holder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("userId",userid1);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                R.anim.no_change_default);
                    }
                });
                break;
            case TYPE_VIDEO:
            case TYPE_LIVE:


                // As in image rows, only the live row follows status 1.
                if (blogBean.getBoke().getStatus() == 1) {
                    holder.rlIsLive.setVisibility(View.VISIBLE);
                } else {
                    holder.rlIsLive.setVisibility(View.GONE);
                }

                ImgUtil.loadImages(blogBean.getUser().getUserPhotoPath(), holder.imgHeadPortrait);
                holder.tvName.setText(blogBean.getUser().getNickName());
                holder.tvJobTitle.setText(blogBean.getUser().getUserPostion());
                holder.tvTime.setText(blogBean.getBoke().getCreateTime());

                holder.tvContent.setText(blogBean.getBoke().getContent());
                if (blogBean.getBoke().getSupportNum() == 0) {
                    holder.tvZanNum.setText("赞");
                    holder.tvZanNum.setTextColor(Color.parseColor("#ff666666"));
                } else {
                    holder.tvZanNum.setText(blogBean.getBoke().getSupportNum() + "");
                    holder.tvZanNum.setTextColor(Color.parseColor("#eb611e"));
                }
                if (blogBean.getBoke().getCommentNum() == 0) {
                    holder.tvPinglunNum.setText("评论");
                } else {
                    holder.tvPinglunNum.setText(blogBean.getBoke().getCommentNum() + "");
                }
                if (blogBean.getBoke().getIsSupport() == 0) {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan);
                } else {
                    holder.imgZan.setBackgroundResource(R.drawable.ic_zan_success);
                }
                if (blogBean.getUser().getUserId() == myUser){
                    holder.btnAttention.setVisibility(View.GONE);
                }else{
                    holder.btnAttention.setVisibility(View.VISIBLE);
                    if (blogBean.getUser().getIsFocus() == 0) {
                        holder.btnAttention.setBackgroundResource(R.drawable.guanzhu);
                    } else {
                        holder.btnAttention.setBackgroundResource(R.drawable.yiguanzhu);
                    }
                }
                // Both video and live posts show their cover from getCoverPath in imgContent, so
                // there is no picture count to check here.
                ImgUtil.loadImagesEr(blogBean.getBoke().getCoverPath(), holder.imgContent);

                //跳到imageview里面的动态详情
                final int type = blogBean.getBoke().getBkType();
                // type is the raw bkType, not the row type, so 2 and 3 can still be told apart
                // inside this shared branch. A row mapped to TYPE_LIVE from some other value, such
                // as 5, gets a cover click that does nothing.
                final int bokeIdVideo = blogBean.getBoke().getBokeId();
                holder.imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens the detail screen. Type 3 hands the row position to
                        // ClicktoLiveListener instead of starting an activity here.
                        if (type == 2) {
                            Intent it = new Intent(mContext, MyBlogsDetaisActivity.class);
                            it.putExtra("bokeId",String.valueOf(bokeIdVideo));
                            mContext.startActivity(it);
                        }else if (type == 3){
                            if (mClicktoLiveListener != null) {
                                mClicktoLiveListener.tolive(position);
                            }
                        }
                    }
                });
                //跳到动态详情
                holder.ll_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The body reacts only for type 2; on a live post, tapping outside the
                        // cover does nothing.
                        if (type == 2){
                            Intent it = new Intent(mContext, MyBlogsDetaisActivity.class);
                            it.putExtra("bokeId",String.valueOf(bokeIdVideo));
                            mContext.startActivity(it);
                        }
                    }
                });

                holder.rlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(1, bokeIdVideo, position);
                        }
                    }
                });
                holder.btnAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(3, bokeIdVideo, position);
                        }
                    }
                });
                // Only video and live rows bind a comment handler. It calls the same tolive
                // callback as the live cover, for type 2 rows as well.
                holder.rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClicktoLiveListener != null) {
                            mClicktoLiveListener.tolive(position);
                        }
                    }
                });
                holder.rlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBolgsTabClickListener != null) {
                            mBolgsTabClickListener.sendValue(2, bokeIdVideo, position);
                        }
                    }
                });
                // Avatar handler as in the other rows, with the same need for an Activity context.
                final int userid2 = blogBean.getUser().getUserId();
                holder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("userId",userid2);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                R.anim.no_change_default);
                    }
                });
                break;
            default:
                break;
        }
        // The returned view carries the holder as its tag, and the next call relies on that when
        // this view comes back as convertView.
        return convertView;
    }
    /**
     * Handlers read this field when they are clicked, not when they are bound, so a listener set
     * after rows are shown still receives their clicks.
     */
    public void setBolgsTabClickListener(MyBlogsAdapter.BolgsTabClickListener listener) {
        mBolgsTabClickListener = listener;
    }
    /**
     * Read at click time as well; while it is null, taps on a live cover or a video or live
     * comment row do nothing.
     */
    public void setClicktoLiveListener(MyBlogsAdapter.ClicktoLiveListener listener) {
        mClicktoLiveListener = listener;
    }

    /**
     * Receives row actions as (flag, bokeId, pos): flag 1 comes from collect, 2 from like and 3
     * from follow. pos is the position the row had when it was last bound.
     */
    public interface BolgsTabClickListener {
        void sendValue(int flag, int bokeId, int pos);
    }

    /**
     * Receives the row position when a cover with bkType 3 or the comment row of a video or live
     * post is tapped.
     */
    public interface ClicktoLiveListener {
        void tolive(int pos);
    }
}
