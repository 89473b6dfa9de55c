/*
 * Shows the device's photo library as a grid and returns the chosen file paths to the caller.
 * onCreate reads the limit, mode and preselected paths from the intent and loads every image path
 * into mImages. It then builds the grid, whose adapter draws from mImages and checks each cell
 * against mSelected. Taps toggle entries in mSelected, or commit at once in single mode. commit
 * hands back a copy of mSelected with RESULT_OK, while the back button returns RESULT_CANCELED
 * with no data.
 */
package com.jalvotro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.util.ImgUtil;

import java.util.ArrayList;

/**
 * 相册多选图片：列出系统相册的图片，最多选 max_select_count 张，"完成"后把路径列表放在 select_result 里返回。
 */
public class MultiImageSelectorActivity extends BaseActivity {

	/** 最多可选张数 (int) */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** 选择模式 (int)：MODE_SINGLE 单选，MODE_MULTI 多选 */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** 默认已选的图片路径 (ArrayList<String>) */
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	/** 返回的图片路径 (ArrayList<String>) */
	public static final String EXTRA_RESULT = "select_result";

	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	/**
	 * Limit on the size of mSelected, default 9; it is checked only in multi mode when a new path
	 * is added.
	 */
	private int mMaxCount;
	private int mMode;
	private final ArrayList<String> mImages = new ArrayList<String>();
	/**
	 * Paths in tap order; default paths are added as given, so they count toward the limit even
	 * when absent from mImages.
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private Button btnCommit;
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_selector);

		Intent intent = getIntent();
		mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null) {
			mSelected.addAll(defaults);
		}

		// Runs before the adapter is set, so the adapter's first getCount already sees the full
		// list.
		loadImages();

		GridView grid = (GridView) findViewById(R.id.mis_grid);
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions index mImages directly, matching the adapter's getItem.
				selectImage(mImages.get(position));
			}
		});

		btnCommit = (Button) findViewById(R.id.mis_commit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		findViewById(R.id.mis_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Must come after btnCommit is assigned, since updateCommitText writes to it; this also
		// shows the count of any default selections.
		updateCommitText();
	}

	/** 查询相册里的图片路径，最新的在前 */
	private void loadImages() {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves mImages empty and the grid blank.
		if (cursor == null) {
			return;
		}
		// Throws IllegalArgumentException if the DATA column is missing from the cursor.
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		while (cursor.moveToNext()) {
			String path = cursor.getString(index);
			// Rows with a null path are skipped, so grid positions count only non-null paths.
			if (path != null) {
				mImages.add(path);
			}
		}
		cursor.close();
	}

	private void selectImage(String path) {
		// Single mode replaces any selection with the tapped path and finishes at once, so neither
		// the limit nor toggling applies.
		if (mMode == MODE_SINGLE) {
			mSelected.clear();
			mSelected.add(path);
			commit();
			return;
		}
		// Multi mode toggles the tapped path. With a limit of 9 and 9 already chosen, tapping a
		// chosen image frees a slot, while tapping a new one shows the toast and changes nothing.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mMaxCount) {
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			mSelected.add(path);
		}
		// Redraws the grid so each cell's check box matches mSelected.
		mAdapter.notifyDataSetChanged();
		updateCommitText();
	}

	private void updateCommitText() {
		if (mSelected.isEmpty()) {
			btnCommit.setText("完成");
		} else {
			// For example, 3 selected with a limit of 9 shows 完成(3/9).
			btnCommit.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
		}
	}

	private void commit() {
		Intent data = new Intent();
		// Copies mSelected so the returned list is separate from the activity's own list.
		data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(mSelected));
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Cell height is a third of the grid width, or 240 px while the grid has no width
				// yet; a 1080 px grid gives 360 px cells.
				int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
				FrameLayout item = new FrameLayout(MultiImageSelectorActivity.this);
				item.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				holder = new ViewHolder();
				holder.image = new ImageView(MultiImageSelectorActivity.this);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(holder.image, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				holder.check = new CheckBox(MultiImageSelectorActivity.this);
				// 只显示勾选状态，点击由 GridView 处理
				holder.check.setClickable(false);
				holder.check.setFocusable(false);
				item.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				item.setTag(holder);
				convertView = item;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = mImages.get(position);
			// Recycled cells keep their old check state, so it is reset from mSelected on every
			// bind.
			holder.check.setChecked(mSelected.contains(path));
			holder.check.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
			ImgUtil.loadImage(path, 4, holder.image);
			return convertView;
		}
	}

	/**
	 * Kept as the cell's tag so a recycled cell reuses its views without rebuilding them.
	 */
	static class ViewHolder {
		ImageView image;
		CheckBox check;
	}
}
