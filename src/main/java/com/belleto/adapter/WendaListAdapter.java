/*
 * Renders question list rows. getView fills the asker's avatar, name and position plus the
 * question text, time and answer count, and makes the avatar open the asker's personal center.
 * Rows are recycled through a ViewHolder kept in the view's tag. The context must be an Activity
 * because it is cast for the transition animation.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belleto.bean.WendaBean;
import com.belleto.bean.WendaQue;
import com.belleto.bean.WendaUser;
import com.belleto.ui.R;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.util.ImgUtil;
import com.belleto.widget.CircleImageView;

import java.util.ArrayList;

public class WendaListAdapter extends ArrayAdapter<WendaBean> {

	private final LayoutInflater mInflater;
	private Context mContext;

	public WendaListAdapter(Context context, ArrayList<WendaBean> items) {
		super(context, 0, items);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Ids are the row position and shift when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WendaBean item = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			// Inflated against parent without attaching, so the list attaches the row itself and
			// its layout params still apply.
			convertView = mInflater.inflate(R.layout.view_item_wendalist,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.item_wenda_img);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.item_wenda_name);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.item_wenda_time);
			holder.positionTv = (TextView) convertView
					.findViewById(R.id.item_wenda_position);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.item_wenda_desp);
			holder.huidaNum = (TextView) convertView
					.findViewById(R.id.item_wenda_huidanum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Kept final so the avatar listener can read the same user, or see null, when the row is
		// tapped.
		final WendaUser user = item.getUser();
		WendaQue que = item.getQue();
			
			// User and question may each be null; each block fills its views when its part is
			// present and clears them otherwise.
			if (user != null) {
				ImgUtil.loadImages(user.getUserPhotoPath(), holder.icon);
				holder.nameTv.setText(user.getNickName());
				holder.positionTv.setText(user.getUserPostion());
			} else {
				holder.icon.setImageDrawable(null);
				holder.nameTv.setText("");
				holder.positionTv.setText("");
			}
			
			if (que != null) {
				holder.contentTv.setText(que.getQuestion());
				holder.timeTv.setText(que.getCreateTime());
				// The int answer count is turned into text by concatenation, so 5 becomes "5".
				// Passing the bare int to setText would be taken as a string resource id.
				holder.huidaNum.setText(que.getAnsNum() + "");
			} else {
				holder.contentTv.setText("");
				holder.timeTv.setText("");
				holder.huidaNum.setText("");
			}
			
		

		// Reassigned on each bind, so a recycled row opens the profile of its current asker.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Matches the null case above: a row with no user keeps a listener that does
				// nothing.
				if (user == null) {
					return;
				}
				int userid = user.getUserId();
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

	class ViewHolder {
		TextView nameTv;
		TextView timeTv;
		TextView positionTv;
		TextView contentTv;
		CircleImageView icon;
		TextView huidaNum;
	}
}
