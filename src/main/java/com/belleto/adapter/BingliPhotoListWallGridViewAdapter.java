/*
 * Feeds a grid of BingliPicItem thumbnails, loading each cell from the item's dim path. Tapping a
 * cell opens ImagePagerActivity with the full list of original-path URLs and the tapped index, so
 * the pager can swipe through all pictures. listUrl is rebuilt whenever the list is set, which
 * keeps it parallel to items.
 */
package com.belleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belleto.bean.BingliPicItem;
import com.belleto.ui.R;
import com.belleto.ui.activity.ImagePagerActivity;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

public class BingliPhotoListWallGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The empty initial list is replaced at once by the constructor argument.
	 */
	private ArrayList<BingliPicItem> items = new ArrayList<BingliPicItem>();
	private Context mContext;
	private ArrayList<String> listUrl;

	/**
	 * The constructor walks list without a null check, so it must be non-null here, unlike in
	 * setData.
	 */
	public BingliPhotoListWallGridViewAdapter(Context context, ArrayList<BingliPicItem> list) {
		mInflater = LayoutInflater.from(context);
		items = list;
		listUrl = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			listUrl.add(items.get(i).getOriPath());
		}
		mContext = context;
	}

	/**
	 * Only the backing data changes here; the caller must call notifyDataSetChanged for the grid
	 * to redraw.
	 */
	public void setData(ArrayList<BingliPicItem> list) {
		items = list;
		listUrl = new ArrayList<String>();
		// A null list leaves listUrl empty and makes getCount return 0.
		for (int i = 0; items != null && i < items.size(); i++) {
			listUrl.add(items.get(i).getOriPath());
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		BingliPicItem photoItem = items.get(position);
		ViewHodler vh;
		if (convertView == null) {
			vh = new ViewHodler();
			// With a null parent, the root layout params in the XML are ignored when the cell is
			// inflated.
			convertView = mInflater.inflate(R.layout.view_item_photo_list_wall_girdview, null);
			vh.im = (ImageView) convertView.findViewById(R.id.gird_view_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		ImgUtil.loadImagesEr(photoItem.getDimPath(), vh.im);
		vh.im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				// The whole URL list goes with the tap, not just one URL; tapping the third cell,
				// for example, sends image_index 2 so the pager opens on that picture.
				intent.putExtra("image_urls", listUrl);
				intent.putExtra("image_index", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHodler {
		public ImageView im;
	}
}
