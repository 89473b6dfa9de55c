/*
 * A ListView subclass that adds a pull-down refresh header and a load-more footer, both built in
 * initWithContext. onTouchEvent drives pull-to-refresh by resizing the header content with damped
 * finger movement. Releasing beyond mTriggerHeight sets mPullRefreshing and calls onRefresh, and
 * the caller must call stopRefresh to collapse the header. Load-more starts from a footer tap, an
 * upward pull past the trigger at the list end, or scrolling to the end when that is enabled.
 * startLoadMore prevents overlapping loads, and the caller ends a load with stopLoadMore. Every
 * touch event is still passed on to the base list.
 */
package com.belleto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleto.widget.pla.PLA_AbsListView;

/**
 * 带下拉刷新和加载更多的列表. 列表头 (下拉刷新) 和列表尾 (加载更多) 都在代码里创建.
 * 列表头始终占 1 个位置, 所以条目点击的 position 比数据下标大 1.
 */
public class XListView extends PLA_AbsListView {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this. For example, a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼

    private IXListViewListener mListener;
    /**
     * The caller's listener. The base listener slot holds the internal one from initWithContext,
     * which forwards to this.
     */
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderText;
    private TextView mFooterText;
    /**
     * 60 dp in pixels. It is the header height past which release refreshes, the pull-up distance
     * that loads more, and four times the footer's vertical padding.
     */
    private int mTriggerHeight;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mCanRefresh = true;    // 是否响应下拉手势
    private boolean mAutoLoadMore = false; // 滚到底部时是否自动加载
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * -1 means no gesture is being tracked; onTouchEvent sets it from the next event it sees.
     */
    private float mLastY = -1;
    /**
     * Damped upward drag collected while the list end is visible. It is reset on down and on
     * release.
     */
    private float mPullUp;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        // 列表头: 高度随下拉变化
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.GRAY);
        mHeaderText.setText("下拉刷新");
        mHeaderContent.addView(mHeaderText);
        // The header content starts at height 0, so the header is invisible until pulled.
        // setHeaderHeight changes this height.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor before any other header, so it sits at position 0, which the
        // getFirstVisiblePosition() == 0 check relies on.
        addHeaderView(header, null, false);

        // 列表尾: 点击加载更多
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setText("查看更多");
        int pad = mTriggerHeight / 4;
        mFooterText.setPadding(0, pad, 0, pad);
        // The footer text stays hidden until setPullLoadEnable(true). The footer row itself stays
        // in the list.
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // Registers directly on the platform list. The override below only stores the caller's
        // listener, so this internal one stays in place and forwards every callback.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(XListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 用户滚动到最后一行 (列表尾) 时自动加载
                if (mAutoLoadMore && mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Runs only while scrolling (state not idle), only when at least one row
                    // exists besides the header and footer, and only once the last row is visible.
                    // startLoadMore blocks repeats until stopLoadMore.
                    startLoadMore();
                }
                if (mScrollListener != null) {
                    mScrollListener.onScroll(XListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener and leaves the internal scroll listener in place.
        mScrollListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any open header. mPullRefreshing is left as it is.
            setHeaderHeight(0);
        }
    }

    /**
     * 是否显示 "查看更多"
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any pending load state and resets the footer text.
            mPullLoading = false;
            mFooterText.setText("查看更多");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.GONE);
        }
    }

    /**
     * 是否响应下拉手势
     */
    public void isRefresh(boolean refresh) {
        // Separate from setPullRefreshEnable: both must be true for a pull to grow the header.
        mCanRefresh = refresh;
    }

    /**
     * 滚到底部时是否自动加载更多
     */
    public void isLoadMore(boolean loadMore) {
        mAutoLoadMore = loadMore;
    }

    public void stopRefresh() {
        // Collapses the header and resets its text even when no refresh was running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Leaves the footer's visibility as it is; setPullLoadEnable(false) hides it.
        mFooterText.setText("查看更多");
    }

    private void startLoadMore() {
        // Ignored while disabled, while a load is already running, or during a refresh, so
        // onLoadMore is not called twice before stopLoadMore.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, for example when an upward drag is larger than the
        // current header height.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Re-seeds mLastY after it was cleared, so the first move gives a small delta instead of a
        // jump measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once open, the header keeps following the finger, even on upward moves. It opens
                // only on a downward move while the first row is showing.
                int headerHeight = mHeaderContent.getLayoutParams().height;
                if (mEnablePullRefresh && mCanRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // Example: header at 30 px and finger moves down 18 px, so the height becomes
                    // 40 px.
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    // The label uses the height from before this move, so it lags one event
                    // behind.
                    mHeaderText.setText(headerHeight > mTriggerHeight ? "松开刷新数据" : "下拉刷新");
                } else if (mEnablePullLoad && !mPullLoading && deltaY < 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    // deltaY is negative on upward moves, so subtracting it grows mPullUp.
                    // getCount() includes the header and footer, so this runs only while the
                    // footer row is visible.
                    mPullUp -= deltaY / OFFSET_RADIO;
                    mFooterText.setText(mPullUp > mTriggerHeight ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture here.
                mLastY = -1;
                if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mCanRefresh && mHeaderContent.getLayoutParams().height > mTriggerHeight) {
                        mPullRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        // While refreshing, the header stays open at the trigger height until
                        // stopRefresh collapses it.
                        setHeaderHeight(mTriggerHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        // A short pull, or one made while refresh is disabled, closes the header
                        // again.
                        setHeaderHeight(0);
                    }
                }
                if (mPullUp > 0) {
                    if (mPullUp > mTriggerHeight) {
                        // Released past the trigger; startLoadMore still applies its own guards.
                        startLoadMore();
                    } else if (!mPullLoading) {
                        mFooterText.setText("查看更多");
                    }
                    mPullUp = 0;
                }
                break;
        }
        // The list keeps scrolling normally underneath the pull handling.
        return super.onTouchEvent(ev);
    }
}
