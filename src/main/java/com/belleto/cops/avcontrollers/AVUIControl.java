package com.belleto.cops.avcontrollers;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belleto.cops.utils.SxbLog;

/**
 * The video views of a room, placed in the view handed to QavsdkControl.initAvUILayer: view 0 is
 * the big one, the others are small ones down the right edge. Each view is bound to one member
 * (identifier + video source type) and shows that member's identifier; there is no renderer, so
 * no video frames are drawn.
 */
public class AVUIControl {
	private static final String TAG = "AVUIControl";
	private static final int MAX_VIEW_COUNT = 4;
	private static final int SWIPE_MIN_DISTANCE = 120;

	private ViewGroup mContainer;
	private TextView[] mViews = new TextView[MAX_VIEW_COUNT];
	private String[] mIdentifiers = new String[MAX_VIEW_COUNT];
	private int[] mVideoSrcTypes = new int[MAX_VIEW_COUNT];
	private String mSelfId = "";
	private QavsdkControl.onSlideListener mSlideListener;
	private int mScreenWidth;
	private int mScreenHeight;

	public AVUIControl(Context context, View rootView) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		if (rootView instanceof ViewGroup) {
			mContainer = (ViewGroup) rootView;
		}
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			TextView view = new TextView(context);
			view.setBackgroundColor(Color.BLACK);
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setVisibility(View.GONE);
			mViews[i] = view;
			if (mContainer != null) {
				mContainer.addView(view);
			}
		}
		layoutVideoView(false);

		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mSlideListener == null || e1 == null || e2 == null) {
					return false;
				}
				float dy = e2.getY() - e1.getY();
				if (dy < -SWIPE_MIN_DISTANCE) {
					mSlideListener.onSlideUp();
					return true;
				} else if (dy > SWIPE_MIN_DISTANCE) {
					mSlideListener.onSlideDown();
					return true;
				}
				return false;
			}
		});
		if (rootView != null) {
			rootView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return detector.onTouchEvent(event);
				}
			});
		}
	}

	public void setSelfId(String id) {
		mSelfId = id;
	}

	public void setSlideLisenter(QavsdkControl.onSlideListener listener) {
		mSlideListener = listener;
	}

	/**
	 * The first view at or after start that has no member, or -1.
	 */
	public int getIdleViewIndex(int start) {
		for (int i = Math.max(start, 0); i < MAX_VIEW_COUNT; i++) {
			if (mIdentifiers[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The view showing this member's video of this source type, or -1.
	 */
	public int getViewIndexById(String identifier, int videoSrcType) {
		if (identifier == null) {
			return -1;
		}
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			if (identifier.equals(mIdentifiers[i]) && mVideoSrcTypes[i] == videoSrcType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The local camera (source type 1) goes to the big view when it is free or forceToBigView is set.
	 */
	public void setLocalHasVideo(boolean isLocalHasVideo, boolean forceToBigView, String selfIdentifier) {
		mSelfId = selfIdentifier;
		setHasVideo(selfIdentifier, 1, isLocalHasVideo, forceToBigView);
	}

	public void setRemoteHasVideo(String identifier, int videoSrcType, boolean isRemoteHasVideo,
			boolean forceToBigView, boolean isPC) {
		setHasVideo(identifier, videoSrcType, isRemoteHasVideo, forceToBigView);
	}

	/**
	 * Remote members go to a small view (index 1 and up) while one is free.
	 */
	public void setSmallVideoViewLayout(boolean isRemoteHasVideo, String identifier, int videoSrcType) {
		if (!isRemoteHasVideo) {
			setHasVideo(identifier, videoSrcType, false, false);
			return;
		}
		if (getViewIndexById(identifier, videoSrcType) != -1) {
			return;
		}
		int index = getIdleViewIndex(1);
		if (index == -1) {
			SxbLog.i(TAG, "no idle small view for " + identifier);
			return;
		}
		openView(index, identifier, videoSrcType);
	}

	private void setHasVideo(String identifier, int videoSrcType, boolean hasVideo, boolean forceToBigView) {
		int index = getViewIndexById(identifier, videoSrcType);
		if (!hasVideo) {
			if (index != -1) {
				closeView(index);
			}
			return;
		}
		if (index == -1) {
			index = getIdleViewIndex(0);
			if (index == -1) {
				SxbLog.i(TAG, "no idle view for " + identifier);
				return;
			}
			openView(index, identifier, videoSrcType);
		}
		if (forceToBigView && index != 0) {
			swapViews(0, index);
		}
	}

	private void openView(int index, String identifier, int videoSrcType) {
		mIdentifiers[index] = identifier;
		mVideoSrcTypes[index] = videoSrcType;
		mViews[index].setText(identifier.equals(mSelfId) ? identifier + "（我）" : identifier);
		mViews[index].setVisibility(View.VISIBLE);
		SxbLog.d(TAG, "open view " + index + " for " + identifier + "/" + videoSrcType);
	}

	private void closeView(int index) {
		mIdentifiers[index] = null;
		mViews[index].setText("");
		mViews[index].setScaleX(1);
		mViews[index].setVisibility(View.GONE);
	}

	private void swapViews(int a, int b) {
		String id = mIdentifiers[a];
		int type = mVideoSrcTypes[a];
		float scale = mViews[a].getScaleX();
		String idB = mIdentifiers[b];
		int typeB = mVideoSrcTypes[b];
		float scaleB = mViews[b].getScaleX();
		closeView(a);
		closeView(b);
		if (idB != null) {
			openView(a, idB, typeB);
			mViews[a].setScaleX(scaleB);
		}
		if (id != null) {
			openView(b, id, type);
			mViews[b].setScaleX(scale);
		}
	}

	public void closeMemberVideoView(String identifier) {
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			if (identifier != null && identifier.equals(mIdentifiers[i])) {
				closeView(i);
			}
		}
	}

	/**
	 * Mirrors the view(s) of this member horizontally.
	 */
	public void setMirror(boolean isMirror, String identifier) {
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			if (identifier != null && identifier.equals(mIdentifiers[i])) {
				mViews[i].setScaleX(isMirror ? -1 : 1);
			}
		}
	}

	/**
	 * The device rotation would turn the rendered frames; there are no frames to turn.
	 */
	public void setRotation(int rotation) {
		SxbLog.d(TAG, "setRotation " + rotation);
	}

	/**
	 * View 0 fills the container; the small views are stacked down the right edge.
	 */
	public void layoutVideoView(boolean virtical) {
		int smallWidth = mScreenWidth / 4;
		int smallHeight = smallWidth * 4 / 3;
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			FrameLayout.LayoutParams lp;
			if (i == 0) {
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				lp = new FrameLayout.LayoutParams(smallWidth, smallHeight, Gravity.TOP | Gravity.RIGHT);
				lp.topMargin = Math.min((i - 1) * smallHeight + mScreenHeight / 8, mScreenHeight - smallHeight);
			}
			mViews[i].setLayoutParams(lp);
		}
		// the small views stay above the big one
		for (int i = 1; i < MAX_VIEW_COUNT; i++) {
			mViews[i].bringToFront();
		}
	}

	/** No renderer to resume. */
	public void onResume() {
	}

	/** No renderer to pause. */
	public void onPause() {
	}

	public void clearVideoData() {
		for (int i = 0; i < MAX_VIEW_COUNT; i++) {
			closeView(i);
		}
	}

	public void onDestroy() {
		clearVideoData();
		if (mContainer != null) {
			for (int i = 0; i < MAX_VIEW_COUNT; i++) {
				mContainer.removeView(mViews[i]);
			}
		}
		mSlideListener = null;
	}
}
