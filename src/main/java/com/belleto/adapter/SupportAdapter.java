/*
 * Renders a list of like notifications. Each SupportData row pairs the user who gave the like with
 * the content that was liked, and getView binds both into a recycled comment-style row. The
 * content's type code picks the label and description text. It also picks which detail screen
 * opens when the content block is tapped. Tapping the avatar opens that user's personal center.
 * The context is cast to Activity for the transition animations, so the adapter must be built with
 * an Activity context.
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

import com.belleto.bean.CommentUser;
import com.belleto.bean.Content;
import com.belleto.bean.SupportData;
import com.belleto.ui.R;
import com.belleto.ui.activity.BingliDetailActivity;
import com.belleto.ui.activity.MyBlogsDetaisActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.WendaDetailActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class SupportAdapter extends ArrayAdapter<SupportData> {

	/**
	 * Obtained once from the context's system service and reused for every row inflation.
	 */
	private final LayoutInflater mInflater;
	private Context mContext;

	public SupportAdapter(Context context, ArrayList<SupportData> items) {
		super(context, 0, items);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Ids are just the position, so an id changes when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SupportData item = getItem(position);
		final ViewHolder holder;

		// The first use of a row view inflates the layout and caches every child lookup in a
		// ViewHolder stored as the view's tag. Later reuse reads the tag back and skips the
		// findViewById calls.
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row's layout params resolve against
			// the list without attaching the row twice.
			convertView = mInflater.inflate(R.layout.view_item_comment, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.item_comment_img);
			holder.icon2 = (ImageView) convertView
					.findViewById(R.id.item_comment_huifu_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_comment_name);
			holder.position = (TextView) convertView
					.findViewById(R.id.item_comment_position);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_comment_desp);
			holder.huifu = (TextView) convertView
					.findViewById(R.id.item_comment_huifu);
			holder.huifuName = (TextView) convertView
					.findViewById(R.id.item_comment_huifu_name);
			holder.huifuType = (TextView) convertView
					.findViewById(R.id.item_comment_huifu_form);
			holder.huifuContent = (TextView) convertView
					.findViewById(R.id.item_comment_huifu_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.item_comment_time);
			holder.rela = (RelativeLayout) convertView
					.findViewById(R.id.item_comment_rela2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both parts are dereferenced with no null check, so every item must carry a user and a
		// content.
		final CommentUser user = item.getUser();
		final Content content = item.getContent();

		ImgUtil.loadImages(user.getUserPhotoPath(), holder.icon);
		ImgUtil.loadImages(content.getCoverPath(), holder.icon2);

		holder.name.setText(user.getNickName());
		holder.position.setText(user.getUserPostion());
		holder.time.setText(content.getCreateTime());
		holder.huifuName.setText(content.getNickName());
		
		// Kept final so the content click listener below branches on the same code that chose the
		// label.
		final int type = content.getType();
        String typeContent =null;
		// Codes 1 to 4 each set a matching type label and a matching "liked this ..." sentence.
		// Any other value leaves typeContent null, so the type view is given null text.
		switch (type) {
		case 1:
			typeContent = "播客";
			holder.content.setText("赞了这条播客");
			break;
		case 2:
			typeContent = "病例";
			holder.content.setText("赞了这条病例");
			break;
		case 3:
			typeContent = "评论";
			holder.content.setText("赞了这条评论");
			break;
		case 4:
			typeContent = "问答";
			holder.content.setText("赞了这条问答");
			break;
		
		}
		
		holder.huifuType.setText(typeContent);
		holder.huifuContent.setText(content.getTitle());
		
		// Listeners are reassigned on every bind, so a recycled row acts on the item it now shows
		// rather than the one it was created for.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int userid = user.getUserId();
				Intent intent = new Intent(mContext,
						PersonalCenterActivity.class);
				intent.putExtra("userId", userid);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);

			}
		});
		// Codes 1, 2 and 4 open the matching detail screen, passing srcId as a string extra under
		// a key specific to that screen. For example, type 2 with srcId 57 starts
		// BingliDetailActivity with bingliId "57". Code 3 and unknown codes start nothing, yet the
		// transition override after the switch still runs.
		holder.rela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int srcid = content.getSrcId();
				switch (type) {
				
				case 1:
					Intent intent = new Intent(mContext,
							MyBlogsDetaisActivity.class);
					intent.putExtra("bokeId", String.valueOf(srcid));
					mContext.startActivity(intent);
					
				break;
				case 2:
					Intent intent_bingli = new Intent(mContext,
							BingliDetailActivity.class);
					intent_bingli.putExtra("bingliId", String.valueOf(srcid));
					mContext.startActivity(intent_bingli);
					break;
				case 4:
					Intent intent_wenda = new Intent(mContext,
							WendaDetailActivity.class);
					intent_wenda.putExtra("queid", String.valueOf(srcid));
					mContext.startActivity(intent_wenda);
					break;
				default:
					break;
				}
				
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);

 
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView huifuTitle;
		TextView huifuName;
		TextView huifuType;
		TextView huifuContent;
		TextView huifu;
		TextView name;
		TextView position;
		TextView time;
		TextView content;
		CircleImageView icon;
		RelativeLayout rela;
		ImageView icon2;

	}
}
