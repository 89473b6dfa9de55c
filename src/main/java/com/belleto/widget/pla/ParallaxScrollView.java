/*
 * A ScrollView whose single child is a vertical LinearLayout holding a top view and a content
 * view, added through setTopView and setContent. Scrolling is capped at the top view's height
 * minus the nav height. While scrolling, the top view is translated so it moves at mRatio times
 * the content speed. Once the top is collapsed, onInterceptTouchEvent lets moves over the content
 * reach the inner scrolling views. setFiexdScorllHeight stores a position that the next layout
 * pass scrolls to once.
 */
package com.belleto.widget.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 个人主页的外层滚动: 头部 (topView) 按比例视差滚动, 最多滚到只剩导航栏高度;
 * 里面的列表不在顶部时 (setCanVierticalScall(false)) 不拦截竖直滑动, 交给列表自己滚.
 */
public class ParallaxScrollView extends ScrollView {

    /**
     * 滚动位置变化的回调
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mListener;
    private View mTopView;
    private double mRatio = 1.0;
    private int mTopViewHeight;
    private View mContent;
    private int mNavViewHeight;
    private boolean mCanVerticalScroll = true;
    private int mFixedScrollHeight = -1;
    private float mDownY;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    /**
     * @param topView 头部
     * @param ratio   头部滚动速度与内容的比例, 1.0 为同速
     * @param height  头部高度 (像素)
     */
    public void setTopView(RelativeLayout topView, double ratio, int height) {
        mTopView = topView;
        mRatio = ratio;
        mTopViewHeight = height;
        // Inserted at index 0 with a fixed height, so the top view sits above any content added
        // earlier.
        column().addView(topView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void setContent(RelativeLayout content) {
        mContent = content;
        column().addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** 唯一的子 View: 竖直排列头部和内容 */
    private LinearLayout column() {
        // Creates the column on first use; later calls return the same child.
        if (getChildCount() == 0) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return (LinearLayout) getChildAt(0);
    }

    public void setNavViewHeight(int height) {
        mNavViewHeight = height;
    }

    public void setCanVierticalScall(boolean canScroll) {
        mCanVerticalScroll = canScroll;
    }

    /**
     * 记下滚动位置, 重新布局后回到这里
     */
    public void setFiexdScorllHeight(int height) {
        mFixedScrollHeight = height;
    }

    /** 头部最多滚动的距离 */
    private int getMaxScroll() {
        // Uses the laid-out height when known, otherwise the height passed to setTopView. Example:
        // a 600 px top and a 150 px nav give a cap of 450. The cap is 0 when the nav is taller.
        int topHeight = mTopView != null && mTopView.getHeight() > 0 ? mTopView.getHeight() : mTopViewHeight;
        return Math.max(topHeight - mNavViewHeight, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records where the gesture started, so later moves can be told apart as up or down
            // swipes.
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() >= getMaxScroll()
                && mContent != null && ev.getY() + getScrollY() >= mContent.getTop()) {
            // 头部已收起, 手指在内容区: 上滑, 或列表不在顶部时, 交给里面的列表
            if (ev.getY() < mDownY || !mCanVerticalScroll) {
                // ev.getY() + getScrollY() puts the touch in content coordinates for the
                // mContent.getTop() check. Returning false leaves the move with the inner view. A
                // downward swipe while mCanVerticalScroll is true falls through, so this view can
                // scroll back toward the top.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFixedScrollHeight >= 0) {
            // Runs after super.onLayout so the child's new size is known. -1 means nothing is
            // pending, and the value is cleared so later layouts do not jump back.
            scrollTo(0, mFixedScrollHeight);
            mFixedScrollHeight = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int max = getMaxScroll();
        // Scrolling past the cap is undone by scrolling back to it. That scrollTo calls this
        // method again with t equal to max, which takes the normal path, so the listener never
        // sees the overshoot.
        if (mTopView != null && t > max) {
            scrollTo(l, max);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // Translating by t × (1 − ratio) makes the top view move t × ratio on screen. Example:
        // ratio 0.5 and t 200 shift it down 100, so it rises only 100 px.
        if (mTopView != null) {
            // 头部比内容慢 (ratio < 1) 或快 (ratio > 1)
            mTopView.setTranslationY((float) (t * (1 - mRatio)));
        }
        if (mListener != null) {
            // The listener receives only positions within the cap.
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
