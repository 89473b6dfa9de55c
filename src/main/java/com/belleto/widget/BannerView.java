/*
 * Auto-scrolling image banner: setData takes a map holding a count string and a Project list, and
 * builds a looping ViewPager of images with a strip of position points along the bottom. A single
 * Runnable, task, advances the pager one page every three seconds. initViewPager, resume and touch
 * release re-post it, while pause and touch drags remove it; it removes itself before re-posting,
 * so only one copy is queued. Page changes update the points through onPageSelected, and tapping
 * an image opens a screen chosen by the item's jumpField.
 */
package com.belleto.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belleto.bean.Project;
import com.belleto.ui.QuestionnaireActivity;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.ProjectDetailActivity;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康心说顶部广告
 * 
 *
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private static final String TAG = "BannerView";
	private Context ctx;

	/** ViewPager滚动间隔 3秒 */
	public static final int BANNER_DELAY_MILLIS = 3000;

	private ViewPager mViewPager;
	private RelativeLayout mRelativeLayout;
	private int mCurrentPointIndex;
	private int count;
	private HashMap<String, Object> bannerViewMap;
	private ArrayList<Project> bannerViewList;

	public BannerView(Context context) {
		super(context);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds the pager and a 100-pixel overlay anchored at the bottom; the overlay is added
	 * second, so it draws over the images.
	 */
	void init(Context ctx) {
		this.ctx = ctx;
		this.setBackgroundResource(R.drawable.health_counse_default_bg);
		mViewPager = new InnerViewPager(getContext());
		this.addView(mViewPager);

		mRelativeLayout = new RelativeLayout(getContext());
		mRelativeLayout.setBackgroundResource(R.drawable.healthsaid_shadow);
		mRelativeLayout.setPadding(15, 0, 15, 0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				100, Gravity.BOTTOM);
		this.addView(mRelativeLayout, params);
	}

	public void setData(HashMap<String, Object> bannerViewMap) {
		this.bannerViewMap = bannerViewMap;
		// If the count entry is missing or empty, count keeps its previous value; a non-numeric
		// string makes parseInt throw.
		String countStr = (String) bannerViewMap.get("count");
		if (!TextUtils.isEmpty(countStr)) {
			count = Integer.parseInt(countStr);
		}
		bannerViewList = (ArrayList<Project>) bannerViewMap.get("list");
		// count, not the list size, drives item indexing below, so the list needs at least count
		// entries.
		if (count == 0) {
			mRelativeLayout.setVisibility(View.GONE);
		} else {
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
		initDescAndPoint();
		initViewPager();
	}

	public void pause() {
		mViewPager.removeCallbacks(task);
	}

	public void resume() {
		// Removing first keeps repeated resume calls from queuing a second copy of task.
		mViewPager.removeCallbacks(task);
		mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
	}

	private void initViewPager() {
		mViewPager.removeCallbacks(task);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// More than one item gives an effectively endless page count, so the pager can
				// keep moving forward; positions are folded back with position % count.
				return (count == 0 || count == 1) ? 1 : Integer.MAX_VALUE;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// With no items, the single page shows the default background image.
				if (count == 0) {
					iv.setBackgroundResource(R.drawable.health_counse_default_bg);
				} else {
					// Each page maps to item position % count; for count 3, position 196606 gives
					// item 1.
					final String imagePath = bannerViewList.get(position
							% count).getPicPath();
					final String url = bannerViewList.get(position % count)
							.getToUrl();
					final String title = bannerViewList.get(position % count)
							.getTitle();
					 final 	String content = bannerViewList.get(position % count)
							.getIntro();	
					final int cid = bannerViewList.get(position % count)
							.getProId();	
					final 	String jumpField = bannerViewList.get(position % count)
							.getJumpField();
					Log.i("tourl", String.valueOf(url));
					ImgUtil.loadImages(imagePath, iv);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Taps do nothing when the item has no target url, and unknown
							// jumpField values also do nothing.
							if (!TextUtils.isEmpty(url)) {
								try {
									if("answer".equals(jumpField)){
										//判断登录		
										boolean isLogin = PreferenceUtil.getBoolean(ctx, "isLogin", false);
										if (!isLogin) {
											Intent	intent =new Intent(ctx, NewLoginActivity.class);
											ctx.startActivity(intent);
											((Activity) ctx).overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
										}
										if(PreferenceUtil.getBoolean(ctx, "isLogin", false)){
											Intent intent = new Intent(ctx, QuestionnaireActivity.class);
											
											intent.putExtra("url", url);
											intent.putExtra("id", cid);
											intent.putExtra("img", imagePath);
											intent.putExtra("title", title);
											intent.putExtra("con", content);
											ctx.startActivity(intent);
											((Activity) ctx).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
										
										}
									}else if("cops".equals(jumpField)){
										
									}else if("web".equals(jumpField)){
										Intent	intent =new Intent(ctx, ProjectDetailActivity.class);
										intent.putExtra("url", url);
										intent.putExtra("id", cid);
										intent.putExtra("img", imagePath);
										intent.putExtra("title", title);
										intent.putExtra("con", content);
										ctx.startActivity(intent);
										((Activity) ctx).overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
									}
									
									
										
								} catch (Exception e) {
									// The casts to Activity need ctx to be an Activity; any
									// exception in the tap handling, including a failed cast, is
									// printed here instead of propagating.
									e.printStackTrace();
								}
							}

						}
					});
				}

				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		// Starts at a multiple of count so the first item shows: for count 3 the pager opens at
		// 196605, and 196605 % 3 is 0, leaving many pages before it to swipe back into.
		mViewPager.setCurrentItem(65535 * count);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);

		if(bannerViewList.size()>0){
			
		}
		
		 
	}

	/**
	 * Current item index, set in onPageSelected as position % count.
	 */
	private int position;

	private void initDescAndPoint() {
		mRelativeLayout.removeAllViews();
		initPoint();

	}

	private void initPoint() {
		// 没有数据或只有一张图片不设置点
		if(count > 1){
			RelativeLayout.LayoutParams LLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			LLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			LinearLayout mLinearLayout = new LinearLayout(getContext());
			mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// One 15-pixel point per item, tagged with its index so onPageSelected can find it;
			// the disabled state marks the current point, starting with point 0.
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(
						15, 15);
				pointLayoutParams.setMargins(5, 0, 5, 0);
				View child = new View(getContext());
				child.setId(i);
				child.setTag(i);
				child.setBackgroundResource(R.drawable.banner_point);
				if (i == 0) {
					child.setEnabled(false);
				}
				mLinearLayout.addView(child, pointLayoutParams);
			}
			mRelativeLayout.addView(mLinearLayout, LLayoutParams);
		}
	}

	Runnable task = new Runnable() {
		@Override
		public void run() {

			if (mViewPager != null) {
				// 先从消息队列中删掉
				mViewPager.removeCallbacks(task);
				// Moves one page forward with animation and then schedules the next step, giving
				// one step every BANNER_DELAY_MILLIS while the task stays queued.
				int position = mViewPager.getCurrentItem() + 1;
				mViewPager.setCurrentItem(position, true);
				mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
			}
		}
	};

	private class InnerViewPager extends ViewPager {

		private float lastX, lastY;

		InnerViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			boolean f = false;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Any drag stops autoplay; a mostly vertical drag returns false without passing
				// the event to the pager and leaves the parent free to intercept it.
				mViewPager.removeCallbacks(task);
				float dX = Math.abs(ev.getX() - lastX);
				float dY = Math.abs(ev.getY() - lastY);
				if (dX < dY) {
					this.getParent().requestDisallowInterceptTouchEvent(false);
					return f;
				}
				break;
			default:
				// Other actions, such as cancel, stop autoplay; only ACTION_UP queues it again.
				mViewPager.removeCallbacks(task);
				break;
			case MotionEvent.ACTION_UP:
				mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
				break;
			}
			f = super.onTouchEvent(ev);
			return f;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Points exist only for more than one item, so smaller counts skip the update.
		if (count > 1) {

			this.position = position % count;
			// Re-enables every point, then disables the one for the new page, so exactly one point
			// is marked current.
			for (int i = 0; i < count; i++) {
				View child = mRelativeLayout.findViewWithTag(i);
				child.setEnabled(true);
			}
			View child = mRelativeLayout.findViewWithTag(position % count);
			child.setEnabled(false);
			mCurrentPointIndex = this.position;

			mRelativeLayout.findViewWithTag(position % count).setEnabled(false);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
