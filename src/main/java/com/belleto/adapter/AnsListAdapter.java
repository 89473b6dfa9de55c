/*
 * Binds AnsListBean rows into recycled list views and wires each row's taps. A ViewHolder kept in
 * each view's tag caches the child views. Each bind fills in the user photo, name, answer text,
 * time and three counts, and picks icons from the support flags. Taps on the Cai and Zan areas go
 * to an optional BolgsTabClickListener with codes 1 and 2, the answer id and the row position.
 * Taps on the comment area and the avatar start PinglunListActivity and PersonalCenterActivity
 * directly, so the context passed in must be an Activity.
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

import com.belleto.bean.AnsListBean;
import com.belleto.ui.R;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.PinglunListActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class AnsListAdapter extends ArrayAdapter<AnsListBean> {
	/**
	 * Obtained once from the context's system service and reused for every row that needs
	 * inflating.
	 */
	private final LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Stays null until setBolgsTabClickListener is called; while null, Zan and Cai taps do
	 * nothing.
	 */
	private BolgsTabClickListener mBolgsTabClickListener;

	public AnsListAdapter(Context context, ArrayList<AnsListBean> items) {
		super(context, 0, items);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AnsListBean item = getItem(position);
		final ViewHolder holder;
		// A null convertView means there is no recycled row. The row is inflated against parent so
		// it gets layout params, with attachToRoot false because the list attaches it itself. The
		// holder is stored in the tag so later reuses skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_item_anslist, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.item_ans_img);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_ans_tvName);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_ans_tvTitle);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_ans_tvTime);
			holder.tvZanNum = (TextView) convertView
					.findViewById(R.id.item_ans_zan_tv);
			holder.tvCaiNum = (TextView) convertView
					.findViewById(R.id.item_ans_cai_tv);
			holder.tvPIngNum = (TextView) convertView
					.findViewById(R.id.item_ans_ping_tv);
			holder.imgZan = (ImageView) convertView
					.findViewById(R.id.item_ans_zan_img);
			holder.imgCai = (ImageView) convertView
					.findViewById(R.id.item_ans_cai_img);
			holder.imgPing = (ImageView) convertView
					.findViewById(R.id.item_ans_ping_img);
			holder.relaZan = (RelativeLayout) convertView
					.findViewById(R.id.item_ans_rlZan);
			holder.relaCai = (RelativeLayout) convertView
					.findViewById(R.id.item_ans_rlCcai);
			holder.relaPinglun = (RelativeLayout) convertView
					.findViewById(R.id.item_ans_rlping);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, recycled rows included, which overwrites data from
		// the previous item; getUser() and getAns() must be non-null.
		ImgUtil.loadImages(item.getUser().getUserPhotoPath(), holder.icon);
		holder.tvName.setText(item.getUser().getNickName());
		holder.tvTitle.setText(item.getAns().getAnswer());
		holder.tvTime.setText(item.getAns().getCreateTime());
		// Appending "" turns the count into a String, so a numeric value is shown as text instead
		// of being taken by setText(int) as a resource id.
		holder.tvZanNum.setText(item.getAns().getSupportNum() + "");
		holder.tvCaiNum.setText(item.getAns().getUnsupportNum() + "");
		holder.tvPIngNum.setText(item.getAns().getCommentNum() + "");

		int isZan = item.getAns().getIsSupport();
		int isCai = item.getAns().getIsUnsupport();
		// Any nonzero flag counts as set. Both branches assign a background so a recycled row
		// never keeps the previous item's icon.
		if (isZan == 0) {
			holder.imgZan.setBackgroundResource(R.drawable.ic_zan);
		} else {
			holder.imgZan.setBackgroundResource(R.drawable.ic_zan_success);
		}
		if (isCai == 0) {
			holder.imgCai.setBackgroundResource(R.drawable.ic_cai);
		} else {
			holder.imgCai.setBackgroundResource(R.drawable.ic_cai_selected);
		}
		// New listeners are attached on every bind so they capture this row's item and position,
		// not those of the item the view last showed.
		holder.relaCai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBolgsTabClickListener != null) {
					mBolgsTabClickListener.sendValue(1, item.getAns()
							.getAnsId(), position);
				}

			}
		});
		holder.relaZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBolgsTabClickListener != null) {
					mBolgsTabClickListener.sendValue(2, item.getAns()
							.getAnsId(), position);
				}
			}
		});

		holder.relaPinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The answer id is passed as "srcId" alongside the fixed type "4".
				Intent intent_course = new Intent(mContext,
						PinglunListActivity.class);
				intent_course.putExtra("srcId", item.getAns().getAnsId());
				intent_course.putExtra("type", "4");// 问答评论列表：type=4
				// The cast below throws if mContext is not an Activity. Calling
				// overridePendingTransition right after startActivity applies the slide-in
				// animation to that launch.
				mContext.startActivity(intent_course);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);
			}
		});
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The row user's id travels as the "userId" extra to the profile screen.
				int userid = item.getUser().getUserId();
				Intent intent = new Intent(mContext,
						PersonalCenterActivity.class);
				intent.putExtra("userId", userid);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.no_change_default);
			}
		});

		return convertView;
	}

	/**
	 * Replaces any earlier listener; passing null turns the Zan and Cai taps back into no-ops.
	 */
	public void setBolgsTabClickListener(BolgsTabClickListener Listener) {
		mBolgsTabClickListener = Listener;
	}

	public interface BolgsTabClickListener {
		/**
		 * type is 1 from the Cai area and 2 from the Zan area, value is the answer id, and positon
		 * is the row index.
		 */
		void sendValue(int type, int value, int positon);
	}

	class ViewHolder {
		CircleImageView icon;
		RelativeLayout relaZan, relaCai, relaPinglun;
		TextView tvName, tvTitle, tvTime, tvZanNum, tvCaiNum, tvPIngNum;
		ImageView imgZan, imgCai, imgPing;

	}

}
