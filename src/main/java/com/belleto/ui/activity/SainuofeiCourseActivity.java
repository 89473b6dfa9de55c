/*
 * Shows a two-column, paged list of courses under a header image, with pull-to-refresh and
 * load-more, and opens a course detail screen on tap. onCreate wires the views, then the listeners
 * and adapter, then loads the first page. Every request goes through initData, whose mode is set
 * by the shared flag isPullToRef: true for refresh, false for load-more. Page counters advance
 * before each request and onLoadFailed rolls them back when it fails. The meeting id received as
 * the mitId extra is forwarded unchanged to each detail screen.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.SnfCourse;
import com.zenvabex.bean.SnfCourseBean;
import com.zenvabex.bean.SnfCourseListBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.SnfcourseAdapter;
import com.belleto.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程列表页面
 */
public class SainuofeiCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView back;
    private TextView title;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SnfcourseAdapter mAdapter;
    private ImageView header_imageview;
    public boolean isLogin;
    /**
     * True means the next initData starts over at page 1; load-more sets it to false and onRefresh
     * sets it back to true.
     */
    private boolean isPullToRef = true;
    private int pageNum = 1;
    /**
     * Highest page requested by load-more; pageNum is the page actually sent.
     */
    private int loadMorepageNum = 1;
    private List<SnfCourse> courseLists;
    /**
     * Meeting id from the launching intent, -1 when the extra is absent.
     */
    private int mitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sainuofei_course);

        // initListener creates mAdapter and the header image view, which initData's response
        // handler uses, so it must run before initData.
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        back = (TextView) findViewById(R.id.topbar_btn_left);
        title = (TextView) findViewById(R.id.topbar_center_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_sainuofei_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_sainuofei_swipeLayout);

        title.setText("课程");// 在初始化控件时设置标题

        Intent intent = getIntent();
        mitId = intent.getIntExtra("mitId", -1);
    }


    protected void initListener() {
        back.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(manager);
        // courseLists is still null here; the first successful refresh replaces the data with
        // setNewData.
        mAdapter = new SnfcourseAdapter(courseLists);
        mRecyclerView.setAdapter(mAdapter);

        addHeadView();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load is posted to the RecyclerView rather than run inside the adapter
                // callback; it switches the mode to load-more before calling initData.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        isPullToRef = false;
                        initData();
                    }
                });
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped course is looked up in the adapter's data list, and its course id and
                // the meeting id go to the detail screen.
                SnfCourse snfCourse = (SnfCourse) mAdapter.getData().get(position);
                int mCourseId = snfCourse.getCourseId();

                //进入课程视频详情页面
                Intent intent = new Intent(mActivity, SnfCourseDetailActivity.class);
                intent.putExtra("courseId",mCourseId);
                intent.putExtra("mitId",mitId);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);

            }
        });
    }

    protected void initData() {
        // The mode and previous page are captured as finals so the callback knows which kind of
        // request it answers, even if isPullToRef changes before the reply arrives.
        final boolean refresh = isPullToRef;
        final int prevPage = loadMorepageNum;
        if (isPullToRef) {
            pageNum = 1;
            loadMorepageNum = 1;
        } else {
            // Example: after a refresh loadMorepageNum is 1, so the first load-more requests page
            // 2 and the next page 3; a refresh resets both to 1.
            loadMorepageNum++;
            pageNum = loadMorepageNum;
        }

        String url = "https://courses.example/app/mobileSnfCourse/list?pageNum="+pageNum;
        OkGo.<SnfCourseListBean>post(url)
                .execute(new JsonCallback<SnfCourseListBean>() {
                    @Override
                    public void onSuccess(SnfCourseListBean snfCourseListBean, Call call, Response response) {
                        // A load-more reply that arrives after a refresh has started (isPullToRef
                        // is true again) is dropped, so it does not append stale rows.
                        if (!refresh && isPullToRef) {
                            return;
                        }
                        if(snfCourseListBean!=null){
                            if(snfCourseListBean.getResult() == 0) {
                                SnfCourseBean snfCourseBean = snfCourseListBean.getData();
                                String imgUrl = snfCourseBean.getPicture();
                                courseLists = snfCourseBean.getCourseList();

                                // The header picture is reloaded from every successful page,
                                // load-more pages included.
                                ImageLoader.getInstance().displayImage(imgUrl,header_imageview);

                                mAdapter.getData();
                                if (refresh) {
                                    // A refresh replaces the list and re-enables load-more, which
                                    // onRefresh turned off.
                                    mAdapter.setNewData(courseLists);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mAdapter.setEnableLoadMore(true);
                                } else {
                                    mAdapter.addData(courseLists);
                                    mAdapter.notifyDataSetChanged();
                                    // Fewer than 20 courses on a page is taken as the last page:
                                    // 12 items ends loading, while exactly 20 allows another
                                    // load-more.
                                    if(courseLists.size()<20){
                                        mAdapter.loadMoreEnd(true);
                                    } else {
                                        mAdapter.loadMoreComplete();
                                    }

                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                // A non-zero result, like a null body below, is handled the same
                                // way as a network error.
                                onLoadFailed(refresh, prevPage);
                            }
                        } else {
                            onLoadFailed(refresh, prevPage);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same stale-reply check as in onSuccess, so a failed load-more does not
                        // disturb a running refresh.
                        if (!refresh && isPullToRef) {
                            return;
                        }
                        onLoadFailed(refresh, prevPage);
                    }
                });

    }

    @Override
    public void onRefresh() {
        // Switches the mode so initData restarts at page 1 and any load-more reply still on its
        // way is dropped.
        isPullToRef = true;
        // Load-more stays off while a refresh runs, so the two requests do not overlap. It is
        // re-enabled when the refresh answers, whether it succeeds or fails.
        mAdapter.setEnableLoadMore(false);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Restores loadMorepageNum to its value before the failed request, so retrying a failed page 3
     * asks for page 3 again. A failed refresh re-enables load-more; a failed load-more puts the
     * adapter in its failed state.
     */
    private void onLoadFailed(boolean refresh, int prevPage) {
        loadMorepageNum = prevPage;
        mSwipeRefreshLayout.setRefreshing(false);
        if (refresh) {
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    private void addHeadView() {
        // The header is inflated once and its image view kept, so each response can load the
        // picture into it.
        View headerView=View.inflate(mActivity,R.layout.header,null);
        header_imageview = (ImageView) headerView.findViewById(R.id.header_imageview);
        mAdapter.addHeaderView(headerView);
    }

}
