/*
 * Lists course comments, each with avatar, name, time, text and a like count that a signed-in user
 * can toggle. Like state lives in two maps keyed by comment. startIsZan holds whether the item
 * said the user had liked the comment when it was first shown, and nowIsZan holds the current
 * local choice. The shown count is the item's count adjusted by the difference between the two. A
 * tap flips nowIsZan, redraws the count at once and sends an add or cancel request through
 * commitZan; signed-out users are sent to the login screen instead.
 */
package com.belleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.bean.ResultBean;
import com.zenvabex.bean.newbean.CourseComment;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CourseCommentAdapter extends BaseAdapter {

    private Context mContext;// 上下文对象
    private List<CourseComment> lists;

    public CourseCommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live backing list and creates it on the first call. There is no setter, so
     * filling this list is how items reach the adapter.
     */
    public List<CourseComment> getCourseCommentAdapterData() {
        if (lists == null) {
            lists = new ArrayList<CourseComment>();
        }
        return lists;
    }

    /**
     * Both maps get an entry for a comment the first time getView binds it. The click handler
     * reads them and relies on that entry already existing.
     */
    private HashMap<CourseComment, Boolean> startIsZan = new HashMap<>();
    private HashMap<CourseComment, Boolean> nowIsZan = new HashMap<>();


    @Override
    public int getCount() {
        // A list that was never created counts as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists == null ? null : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_course_comment, null);
            holder.itemCourseCommentUserIcon = (CircleImageView) convertView.findViewById(R.id.item_course_comment_userIcon);
            holder.itemCourseCommentUserName = (TextView) convertView.findViewById(R.id.item_course_comment_userName);
            holder.itemCourseCommentUserTime = (TextView) convertView.findViewById(R.id.item_course_comment_userTime);
            holder.itemCourseCommentUserZanNum = (TextView) convertView.findViewById(R.id.item_course_comment_userZanNum);
            holder.itemCourseCommentUserContent = (EmojiconTextView) convertView.findViewById(R.id.item_course_comment_userContent);
            convertView.setTag(holder);
            // Runs only when a row is inflated, not when a recycled row is reused.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (lists != null) {

            CourseComment courseComment = lists.get(position);
            ImageLoader.getInstance().displayImage(courseComment.getUserPhotoPath(), holder.itemCourseCommentUserIcon);
            holder.itemCourseCommentUserName.setText(courseComment.getNickName());
            holder.itemCourseCommentUserTime.setText(courseComment.getTime());
            holder.itemCourseCommentUserZanNum.setText(courseComment.getUpcount() + "");
            holder.itemCourseCommentUserContent.setText(courseComment.getContent());

            int isSup = courseComment.getIsSup();

            // isSup is recorded only on first display, so later binds keep the local choice
            // instead of resetting it from the item's data.
            if (!startIsZan.containsKey(courseComment)) {
                startIsZan.put(courseComment, isSup == 1);
                nowIsZan.put(courseComment, isSup == 1);
            }
            boolean startZan = startIsZan.get(courseComment);
            boolean nowZan = nowIsZan.get(courseComment);
            holder.itemCourseCommentUserZanNum.setSelected(nowZan);
            // The shown count is upcount, plus one if liked now, minus one if liked at the start.
            // For example, upcount 10 shows 9 when the comment was liked at the start and is
            // unliked now, and 11 in the reverse case.
            holder.itemCourseCommentUserZanNum.setText((courseComment.getUpcount() + (nowZan ? 1 : 0) - (startZan ? 1 : 0)) + "");

        }

        // The row index is stored in the tag so the handler reads the position of the latest bind,
        // which changes when the view is recycled.
        holder.itemCourseCommentUserZanNum.setTag(position);
        holder.itemCourseCommentUserZanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView zan = (TextView) v;
                int position = (int) v.getTag();
                boolean isLogin = PreferenceUtil.getBoolean(parent.getContext(), "isLogin", false);
                if (isLogin) {
                    String token = PreferenceUtil.getString(parent.getContext(), "token", "");
                    CourseComment courseComment = lists.get(position);
                    // The four branches match the getView formula. For a comment liked at the
                    // start, unliking shows upcount-1 and liking again shows upcount. For one not
                    // liked at the start, liking shows upcount+1 and unliking shows upcount. The
                    // view updates before the request is sent, and commitZan's first argument is
                    // true when the tap removes a like.
                    if (startIsZan.get(courseComment)) {
                        if (nowIsZan.get(courseComment)) {
                            nowIsZan.put(courseComment, false);
                            zan.setText((courseComment.getUpcount() - 1) + "");
                            zan.setSelected(false);
                            commitZan(true, token, courseComment.getComId(), courseComment.getSrcId());
                        } else {
                            zan.setSelected(true);
                            nowIsZan.put(courseComment, true);
                            zan.setText((courseComment.getUpcount()) + "");
                            commitZan(false, token, courseComment.getComId(), courseComment.getSrcId());
                        }
                    } else {
                        if (nowIsZan.get(courseComment)) {
                            zan.setSelected(false);
                            nowIsZan.put(courseComment, false);
                            zan.setText((courseComment.getUpcount()) + "");
                            commitZan(true, token, courseComment.getComId(), courseComment.getSrcId());
                        } else {
                            zan.setSelected(true);
                            nowIsZan.put(courseComment, true);
                            zan.setText((courseComment.getUpcount() + 1) + "");
                            commitZan(false, token, courseComment.getComId(), courseComment.getSrcId());
                        }
                    }

                } else {
                    //请求登录
                    Intent intent = new Intent(parent.getContext(), NewLoginActivity.class);
                    parent.getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        /**********************
         * 精彩评论
         ********************/
        CircleImageView itemCourseCommentUserIcon;
        TextView itemCourseCommentUserName;
        TextView itemCourseCommentUserTime;
        TextView itemCourseCommentUserZanNum;
        EmojiconTextView itemCourseCommentUserContent;

    }

    /**
     * isCancleZan picks the cancel or the add endpoint. Both requests send the token, the comment
     * id, the source id and a fixed type of 7. onSuccess shows the server's message in a toast
     * whatever the result code.
     */
    private void commitZan(boolean isCancleZan, String token, int comId, int srcId) {

        if (isCancleZan) {
            OkGo.post("http://api.service.example/ccmedp/m/support/cancelv")
                    .params("token", token)
                    .params("comId", comId)
                    .params("type", 7)
                    .params("srcId", srcId)
                    .execute(new JsonCallback<ResultBean>() {
                        @Override
                        public void onSuccess(ResultBean resultBean, Call call, Response response) {
                            if (resultBean.getResult() == 0) {
                                Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            OkGo.post("http://api.service.example/ccmedp/m/support/addv")
                    .params("token", token)
                    .params("comId", comId)
                    .params("type", 7)
                    .params("srcId", srcId)
                    .execute(new JsonCallback<ResultBean>() {
                        @Override
                        public void onSuccess(ResultBean resultBean, Call call, Response response) {
                            if (resultBean.getResult() == 0) {
                                Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }


    }

}
