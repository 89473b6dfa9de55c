// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base): a small working adapter on recyclerview-v7; called members only.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one layout per row, with an optional header row on top and a
 * load-more row at the bottom. Binding the load-more row asks the listener for the next page.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOADING_VIEW = 0x10000222;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    protected List<T> mData;
    private final int mLayoutResId;

    private LinearLayout mHeaderLayout;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadEnd;
    private boolean mLoadEndGone;
    private boolean mLoadFail;

    private SpanSizeLookup mSpanSizeLookup;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The adapter's own list (not a copy). */
    public List<T> getData() {
        return mData;
    }

    /** Replaces the list (kept by reference) and opens load-more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadEnd = false;
        mLoadFail = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        int footer = getLoadMoreViewCount();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - newData.size(), newData.size());
        notifyFooterChange(footer);
    }

    public void addData(T data) {
        int footer = getLoadMoreViewCount();
        mData.add(data);
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
        notifyFooterChange(footer);
    }

    /** Removes a row; the rows below it moved up one place, so they are bound again at their new positions. */
    public void remove(int position) {
        int footer = getLoadMoreViewCount();
        mData.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
        notifyItemRangeChanged(getHeaderLayoutCount() + position, mData.size() - position);
        notifyFooterChange(footer);
    }

    // ---- header ----

    public void addHeaderView(View header) {
        boolean first = mHeaderLayout == null || mHeaderLayout.getChildCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (first) {
            notifyItemInserted(0);
        }
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int footer = getLoadMoreViewCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadEnd = false;
        notifyFooterChange(footer);
    }

    public void setEnableLoadMore(boolean enable) {
        int footer = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        notifyFooterChange(footer);
    }

    /** No more pages: the load-more row disappears (gone) or says so. */
    public void loadMoreEnd(boolean gone) {
        int footer = getLoadMoreViewCount();
        if (footer == 0) {
            return;
        }
        mLoading = false;
        mLoadEnd = true;
        mLoadEndGone = gone;
        notifyFooterChange(footer);
    }

    /** The requested page has arrived; the next binding of the load-more row asks again. */
    public void loadMoreComplete() {
        int footer = getLoadMoreViewCount();
        if (footer == 0) {
            return;
        }
        mLoading = false;
        mLoadFail = false;
        notifyFooterChange(footer);
    }

    /** The requested page failed: the load-more row says so and asks again when tapped. */
    public void loadMoreFail() {
        int footer = getLoadMoreViewCount();
        if (footer == 0) {
            return;
        }
        mLoading = false;
        mLoadFail = true;
        notifyFooterChange(footer);
    }

    private int getLoadMoreViewCount() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return mLoadEnd && mLoadEndGone ? 0 : 1;
    }

    private void notifyFooterChange(int before) {
        int after = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + mData.size();
        if (before == after) {
            if (after == 1) {
                notifyItemChanged(position);
            }
        } else if (after == 1) {
            notifyItemInserted(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    // ---- grid spans ----

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return mSpanSizeLookup == null ? 1
                            : mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        return index < mData.size() ? getDefItemViewType(index) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == LOADING_VIEW) {
            TextView loading = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            loading.setPadding(pad, pad, pad, pad);
            loading.setGravity(Gravity.CENTER);
            loading.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(loading);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Every holder is a plain BaseViewHolder cast to K. The library instead builds the
        // adapter's own K subclass by reflection, so here a K that adds members would fail with a
        // ClassCastException once the holder is used as that subclass.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW) {
            return;
        }
        if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mLoadEnd ? "没有更多数据" : mLoadFail ? "加载失败，点击重试" : "正在加载...");
            holder.itemView.setOnClickListener(!mLoadFail ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadFail = false;
                    notifyFooterChange(getLoadMoreViewCount());
                }
            });
            if (!mLoading && !mLoadEnd && !mLoadFail) {
                mLoading = true;
                mLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }
}
