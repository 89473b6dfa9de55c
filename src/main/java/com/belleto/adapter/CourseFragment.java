/*
 * Shows one course category as a paged two-column grid, fetched by POST with the category id, a
 * page number and a page size of 20. A pull-to-refresh or a call to setDictId reloads page 1 and
 * rebuilds the list with the first "top" entry ahead of the regular courses. Reaching the end of
 * the list requests the next page and appends it. The isPullToRef flag, captured per request,
 * decides whether a reply replaces or appends, and the swipe gesture is off while a page load
 * runs. Tapping a course of type "2" opens its detail screen, or the login screen first when the
 * course needs a login and none is stored.
 */
package com.belleto.adapter;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.base.BaseFragment;
import com.zenvabex.bean.CourseDetialBean;
import com.zenvabex.bean.CourseDetialListBean;
import com.zenvabex.bean.NewCourseDetialBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewCourseDetailActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类别:课程列表展示
 */
public class CourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sent as the "klId" request parameter. It is set by the constructor or by setDictId.
     */
    private int dictId;//类别id
    private String crsType;
    private boolean isLogin;
    private String imgUrl;
    private ImageView header_imageview, header_imageview1;
    private MainRecyclerViewAdapter adapter;
    /**
     * True means the next initData starts over from page 1. False means it fetches the page after
     * loadMorepageNum. Load-more sets it to false; onRefresh and setDictId set it to true.
     */
    private boolean isPullToRef = true;
    private int pageNum = 1;//请求的页数
    /**
     * The last page loaded by scrolling. A failed load-more steps it back, so the retry asks for
     * the same page. For example, after a refresh both counters are 1, the first load-more makes
     * them 2, and if that request fails this drops back to 1, so the next attempt asks for 2
     * again.
     */
    private int loadMorepageNum = 1;//上拉加载业务逻辑时的逻辑页数
    /**
     * The adapter is built on this list and parseDatas refills it in place, so the span lookup and
     * the click handler index the same items the adapter shows.
     */
    private List<NewCourseDetialBean> newDetialBeans = new ArrayList<>();//下拉刷新列表显示
    /**
     * Scratch list, cleared and refilled for each appended page.
     */
    private List<NewCourseDetialBean> loadMoreDetialBeans = new ArrayList<>();//上拉加载
    private List<CourseDetialBean> courseDetials;
    private List<CourseDetialBean> top;

    public CourseFragment() {
        // Required empty public constructor
    }

    public CourseFragment(int dictId) {
        this.dictId = dictId;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_mainfragment_viewpager;
    }

    @Override
    protected void initView() {
        Log.e(CourseFragment.class.getSimpleName(), "_____initView");
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mainfragment_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mainfragment_swipeLayout);

    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 去掉默认动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The grid has two columns, and each item's span comes from its bean, which parseDatas
        // builds with different arguments for the top entry and the regular courses.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        adapter = new MainRecyclerViewAdapter(newDetialBeans);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Indexes newDetialBeans by adapter position, so it relies on that list being the
                // adapter's data.
                return newDetialBeans == null ? 0 : newDetialBeans.get(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the flag change and the request until after the adapter's
                // load-more callback has returned.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        isPullToRef = false;
                        // Turning off pull-to-refresh keeps a page-1 reload from starting while a
                        // later page is loading. The load-more branch of onSuccess and
                        // onLoadFailed turn it back on.
                        mSwipeRefreshLayout.setEnabled(false);
                        initData();
                    }
                });
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The course type, id and login requirement are read from the tapped bean in
                // newDetialBeans.
                crsType = newDetialBeans.get(position).getDetialBean().getCrsType();
                int mCourseId = newDetialBeans.get(position).getDetialBean().getCourseId();
                isLogin = PreferenceUtil.getBoolean(context, "isLogin", false);

                int mIslogin = newDetialBeans.get(position).getDetialBean().getIsLogin();
                // 1 表示需要登录后才能进入

                if (mIslogin == 0) {
                    if (crsType.equals("2")) {
                        Intent intent = new Intent(context, NewCourseDetailActivity.class);
                        intent.putExtra("courseId", mCourseId);
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                    } else if (crsType.equals("0")) {

                    }
                } else if (mIslogin == 1) {
                    // The login state is read from the preference "isLogin", which defaults to
                    // false when it was never saved.
                    if (isLogin) {
                        if (crsType.equals("2")) {
                            Intent intent = new Intent(mActivity, NewCourseDetailActivity.class);
                            intent.putExtra("courseId", mCourseId);
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                        } else if (crsType.equals("0")) {

                        }
                    } else {
                        // Not logged in: the login screen opens instead of the course, with a
                        // slide-up transition.
                        Intent intent = new Intent(mActivity, NewLoginActivity.class);
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                    }
                }

            }
        });
    }

    /**
     * Inflates the header layout and adds it to the adapter. It loads imgUrl into the header only
     * when imgUrl is non-empty.
     */
    private void addHeadView() {
        View headerView = View.inflate(context, R.layout.header, null);
        header_imageview = (ImageView) headerView.findViewById(R.id.header_imageview);
        adapter.addHeaderView(headerView);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, header_imageview);
        }
    }

    @Override
    protected void initData() {
        // Refresh resets both counters to 1. Load-more advances the logical page and requests it.
        if (isPullToRef) {
            pageNum = 1;
            loadMorepageNum = 1;
        } else {
            loadMorepageNum += 1;
            pageNum = loadMorepageNum;
        }
        final boolean refresh = isPullToRef; // the reply is applied as what this request was
        // numPerPage 20 is also the full-page size tested in the load-more branch below.
        PostRequest request = OkGo.post("http://api.belleto.org/ccmedp/m/home/pi2")
                .params("klId", dictId)
                .params("pageNum", pageNum)
                .params("numPerPage", 20);
        request.execute(new JsonCallback<CourseDetialListBean>() {
            @Override
            public void onSuccess(CourseDetialListBean courseDetialListBean, Call call, Response response) {
                // Only a non-null body with result 0 counts as success. Anything else goes to
                // onLoadFailed, just like a transport error.
                if (courseDetialListBean != null && courseDetialListBean.getResult() == 0) {
                    courseDetials = courseDetialListBean.getData();
                    top = courseDetialListBean.getTop();

                    // UI updates are skipped when the adapter or the refresh layout does not exist
                    // yet.
                    if (adapter != null && mSwipeRefreshLayout != null) {
                        if (refresh) {
                            parseDatas();
                            adapter.notifyDataSetChanged();
                            adapter.setNewData(newDetialBeans);
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // A short page means the server has no more. For example, 13 items
                            // trigger loadMoreEnd(true), which stops further requests. When the
                            // last page holds exactly 20 items, one more request returns fewer and
                            // ends the list.
                            if (courseDetials.size() < 20) {
                                adapter.loadMoreEnd(true);
                            }
                            loadMoreDetialBeans.clear();
                            for (int i = 0; i < courseDetials.size(); i++) {
                                // Each new course is wrapped the same way as the regular items in
                                // parseDatas.
                                loadMoreDetialBeans.add(new NewCourseDetialBean(3, 1, courseDetials.get(i)));
                            }
                            adapter.addData(loadMoreDetialBeans);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    onLoadFailed(refresh);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                onLoadFailed(refresh);
            }
        });
    }

    /**
     * Restores the list UI after a failed request. For a load-more it rolls the page counter back
     * by one, never below 1, and re-enables pull-to-refresh.
     */
    private void onLoadFailed(boolean refresh) {
        if (adapter == null || mSwipeRefreshLayout == null) {
            return;
        }
        if (refresh) {
            adapter.setEnableLoadMore(true);
        } else {
            if (loadMorepageNum > 1) {
                loadMorepageNum -= 1;
            }
            adapter.loadMoreComplete();
            mSwipeRefreshLayout.setEnabled(true);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 下拉刷新初始化列表布局要展示的数据
     */
    private void parseDatas() {
        // Clears the list in place so the adapter and span lookup keep the same list object. Only
        // the first "top" entry is used, and it goes at index 0.
        newDetialBeans.clear();
        if (top != null && top.size() > 0) {
            newDetialBeans.add(0, new NewCourseDetialBean(1, 2, top.get(0)));
        }
        if (courseDetials != null && courseDetials.size() > 0) {
            for (int i = 0; i < courseDetials.size(); i++) {
                newDetialBeans.add(new NewCourseDetialBean(3, 1, courseDetials.get(i)));
            }
        }
    }

    @Override
    public void onRefresh() {
        isPullToRef = true;
        // Load-more stays off during a refresh. onSuccess or onLoadFailed turns it back on.
        adapter.setEnableLoadMore(false);
        initData();
    }

    /**
     * This always starts again from page 1 of the new category.
     */
    public void setDictId(int dictId) {
        this.dictId = dictId;
        // Unlike onRefresh, this path leaves load-more enabled.
        isPullToRef = true;
        initData();
    }

}
