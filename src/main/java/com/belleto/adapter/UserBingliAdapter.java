/*
 * Shows a user's bingli posts as list rows. getView binds the author, the post text, a picture
 * area, the like and comment counts, and listeners that open the author's personal center, the
 * bingli detail screen or an image pager. Share and praise taps are not handled here. They are
 * forwarded through BolgsTabClickListener with an action code, the bingli id and the row position,
 * so the host must register a listener through setBolgsTabClickListener for those buttons to do
 * anything. The context is cast to Activity for the transitions.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleto.bean.BingliPicItem;
import com.belleto.bean.UserBingliData;
import com.belleto.ui.R;
import com.belleto.ui.activity.BingliDetailActivity;
import com.belleto.ui.activity.ImagePagerActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.NoScrollGridView;

import java.util.ArrayList;

public class UserBingliAdapter extends ArrayAdapter<UserBingliData> {

	private LayoutInflater mInflater;
	private Context mContext;

	public UserBingliAdapter(Context context, ArrayList<UserBingliData> items) {
		super(context, 0, items);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Ids are the row position, so they shift when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UserBingliData blogBean = getItem(position);

		ViewHolder holder;
		// Views are looked up once per inflated row and kept in the tag. Reused rows skip the
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_my_bingli_item, null);

			holder.imgHeadPortrait = (CircleImageView) convertView
					.findViewById(R.id.item_bingli_img);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_bingli_tvName);
			holder.tvJobTitle = (TextView) convertView
					.findViewById(R.id.item_bingli_tvJob);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_bingli_tvTime);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_bingli_tvTitle);
			holder.tvTitle2 = (TextView) convertView
					.findViewById(R.id.item_bingli_tvTitle2);
			holder.tvKl = (TextView) convertView
					.findViewById(R.id.item_bingli_tvKl);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.item_bingli_tvContent);
			holder.llShare = (LinearLayout) convertView
					.findViewById(R.id.item_bingli_llShare);
			holder.llComment = (LinearLayout) convertView
					.findViewById(R.id.item_bingli_llComment);
			holder.llPraise = (LinearLayout) convertView
					.findViewById(R.id.item_bingli_llPraise);
			holder.gridImgContent = (NoScrollGridView) convertView
					.findViewById(R.id.item_bingli_gridview);
			holder.tvZanNum = (TextView) convertView
					.findViewById(R.id.tv_zan_num);
			holder.tvPinglunNum = (TextView) convertView
					.findViewById(R.id.tv_pinglun_num);
			holder.imgZan = (ImageView) convertView.findViewById(R.id.img_zan);
			holder.imgContent = (ImageView) convertView
					.findViewById(R.id.item_bingli_imgContent);
			holder.llBingli = (LinearLayout) convertView
					.findViewById(R.id.ll_bingli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing photo path clears the avatar, so a recycled row does not keep the previous
		// author's picture.
		if (blogBean.getUser().getUserPhotoPath() != null) {
			ImgUtil.loadImages(blogBean.getUser().getUserPhotoPath(),
					holder.imgHeadPortrait);
		} else {
			holder.imgHeadPortrait.setImageDrawable(null);
		}
		holder.tvName.setText(blogBean.getUser().getNickName());
		holder.tvJobTitle.setText(blogBean.getUser().getUserPostion());
		holder.tvTime.setText(blogBean.getBingli().getCreateTime());
		holder.tvTitle.setText(blogBean.getBingli().getTitle());
		holder.tvKl.setText(blogBean.getBingli().getKldesc());
		// Joins gender, age and chief complaint with commas, giving for example "M,34,cough". A
		// null field appears as the text "null" through string concatenation.
		holder.tvTitle2.setText(blogBean.getBingli().getGender() + ","
				+ blogBean.getBingli().getAge() + ","
				+ blogBean.getBingli().getChiefComplaint());
		holder.tvContent.setText(blogBean.getBingli().getOverview());

		// Kept final for the share and praise callbacks, which report it along with the row
		// position.
		final int bingliId = blogBean.getBingli().getBingliId();
		
		// The list's size is read with no null check, so each bingli must carry a list, possibly
		// an empty one.
		final ArrayList<BingliPicItem> pvList =  blogBean.getBingli().getPvList();
		
		// The picture count picks the layout. Two or more pictures, for example 3, show the grid
		// backed by a fresh BingliPhotoListWallGridViewAdapter over all of them. Exactly one
		// picture loads its dim path into the single image view. None hides both. Every branch
		// sets both visibilities because the row may be recycled from a different case.
		if (pvList.size() > 1) {
			holder.imgContent.setVisibility(View.GONE);
			holder.gridImgContent.setVisibility(View.VISIBLE);
			holder.gridImgContent
					.setAdapter(new BingliPhotoListWallGridViewAdapter(mContext,
							pvList));
		} else if (pvList.size() > 0) {
			holder.gridImgContent.setVisibility(View.GONE);
			holder.imgContent.setVisibility(View.VISIBLE);
			ImgUtil.loadImagesEr(pvList.get(0).getDimPath(), holder.imgContent);
		} else {
			holder.imgContent.setVisibility(View.GONE);
			holder.gridImgContent.setVisibility(View.GONE);
		}

		// A zero like count shows the word label in one color. Any other count shows the number in
		// a second color, so 12 shows "12". Concatenating with "" turns the int into text instead
		// of a resource id.
		if (blogBean.getBingli().getSupportNum() == 0) {
			holder.tvZanNum.setText("赞");
			holder.tvZanNum.setTextColor(Color.parseColor("#181e1d"));
		} else {
			holder.tvZanNum.setText(""
					+ blogBean.getBingli().getSupportNum());
			holder.tvZanNum.setTextColor(Color.parseColor("#eb611e"));
		}
		// Same zero-or-number rule as the like count, with the text color left untouched.
		if (blogBean.getBingli().getCommentNum() == 0) {
			holder.tvPinglunNum.setText("评论");
		} else {
			holder.tvPinglunNum.setText(""
					+ blogBean.getBingli().getCommentNum());
		}

		// An isSupport of 0 means not liked and shows the plain icon. Any other value shows the
		// success icon.
		if (blogBean.getBingli().getIsSupport() == 0) {
			holder.imgZan.setImageResource(R.drawable.ic_zan);

		} else {
			holder.imgZan.setImageResource(R.drawable.ic_zan_success);
		}

		// This view is visible only when there is exactly one picture, so pvList.get(0) exists
		// here. The pager opens on that picture's original path at index 0.
		holder.imgContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				ArrayList<String> listUrl = new ArrayList<String>();
				listUrl.add(pvList.get(0).getOriPath());
				intent.putExtra("image_urls", listUrl);
				intent.putExtra("image_index", 0);
				mContext.startActivity(intent);

			}
		});
		holder.imgHeadPortrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int userid = blogBean.getUser().getUserId();
				Intent intent = new Intent(mContext,
						PersonalCenterActivity.class);
				intent.putExtra("userId", userid);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);

			}
		});
		// Both the comment area and the whole post block open the detail screen with the id passed
		// as a string. The id is reread from the item and has the same value as bingliId above.
		holder.llComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int bingliId = blogBean.getBingli().getBingliId();
				Intent intent = new Intent(mContext,
						BingliDetailActivity.class);
				intent.putExtra("bingliId", String.valueOf(bingliId));
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);
			}
		});

		holder.llBingli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int bingliId = blogBean.getBingli().getBingliId();
				Intent intent = new Intent(mContext,
						BingliDetailActivity.class);
				intent.putExtra("bingliId", String.valueOf(bingliId));
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);
			}
		});

		// Share sends action code 1 and praise sends code 2, each with bingliId and the row
		// position. Nothing happens while no listener is registered.
		holder.llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBolgsTabClickListener != null) {
					mBolgsTabClickListener.sendValue(1, bingliId, position);
				}
			}
		});

		holder.llPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBolgsTabClickListener != null) {
					mBolgsTabClickListener.sendValue(2, bingliId, position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public TextView tvName;
		public TextView tvJobTitle;
		public TextView tvTime;
		public TextView tvKl;
		public TextView tvTitle;
		public TextView tvTitle2;
		public TextView tvContent;
		public TextView tvZanNum;
		public TextView tvPinglunNum;
		public CircleImageView imgHeadPortrait;
		public ImageView imgZan;
		public NoScrollGridView gridImgContent;
		public ImageView imgContent;
		public LinearLayout llShare;
		public LinearLayout llComment;
		public LinearLayout llPraise;
		public LinearLayout llBingli;
		public View line;
	}

	/**
	 * i is the action code (1 share, 2 praise), id is the bingli id and position is the list row.
	 */
	public interface BolgsTabClickListener {
		void sendValue(int i, int id, int position);
	}

	/**
	 * Replaces any earlier listener. Passing null turns the share and praise taps into no-ops.
	 */
	public void setBolgsTabClickListener(BolgsTabClickListener l) {
		this.mBolgsTabClickListener = l;
	}

	private BolgsTabClickListener mBolgsTabClickListener;

}
