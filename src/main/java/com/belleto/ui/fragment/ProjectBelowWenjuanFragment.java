/*
 * Shows a pull-to-refresh list of Project entries and opens a screen chosen by each tapped entry's
 * jump field. When the activity is created, it sends request id 203 through HttpService. Pull-down
 * and pull-up send request id 122 with a page number and a page size of 20. Each reply reaches
 * handleResponse, which parses it, appends the banner entries to mList and refreshes the adapter.
 * The list is emptied first when a pull-down has set isReFresh. The inherited state field lets
 * only one request run at a time: the listeners send only when it is not loading, and a 203 or 122
 * reply releases it.
 */
package com.belleto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belleto.adapter.ProjectAdapter;
import com.belleto.bean.Project;
import com.belleto.bean.ProjectData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseProject;
import com.belleto.ui.QuestionnaireActivity;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.ProjectDetailActivity;
import com.belleto.ui.copsactivity.CopsActivity;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectBelowWenjuanFragment extends BaseFragment {

    /**
     * The list widget supplies both the pull gestures and the item taps.
     */
    private XListView xListView;
    private HttpService mHttpService;
    /**
     * mList is the adapter's backing list, so it is changed in place and never replaced.
     */
    private ArrayList<Project> mList;
    private ArrayList<Project> bannerList;
    private ProjectAdapter adapter;
    private ResponseProject responseProject;


    /**
     * Page numbers are 1-based; a pull-down resets to 1 and each pull-up adds one, so two pull-ups
     * after a refresh ask for page 3.
     */
    private int pageNum = 1;
    private int numPerPage = 20;

    /**
     * While true, the next handled reply replaces the list contents instead of appending to them.
     */
    private boolean isReFresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.projectfragmentlayout, container, false);
        xListView = (XListView) view.findViewById(R.id.xListView_projectbelow_show);
        mHttpService = HttpService.getInstance(getActivity());
        // A fresh view starts out appending, so the first reply adds to the empty list.
        isReFresh = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取问卷内容的banner
        mHttpService.getProjectWithBanner2(203, mHandler);
        // 实例化列表数据源
        mList = new ArrayList<Project>();
        // The adapter holds the same list object that handleResponse later fills.
        adapter = new ProjectAdapter(mActivity, mList);
        xListView.setAdapter(adapter);
        xListOnClick();

        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(xListViewListener);

    }

    /**
     * Clicks lead to three target screens, each receiving the same five extras from the tapped
     * entry.
     */
    private void xListOnClick() {
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

                // The list position is one ahead of the mList index, so every lookup subtracts
                // one.
                if ("answer".equals(mList.get(position - 1).getJumpField())) {
                    // If the user is not logged in, the login screen is shown first.
                    boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                    if (!isLogin) {
                        Intent intent = new Intent(mActivity, NewLoginActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_bottom_in,
                                R.anim.no_change_default);
                    }
                    // The flag is read again rather than reusing isLogin; the questionnaire opens
                    // only when the stored flag is true at this point.
                    if (PreferenceUtil.getBoolean(mActivity, "isLogin", false)){
                        Intent intent = new Intent(mActivity, QuestionnaireActivity.class);
                        intent.putExtra("url", mList.get(position - 1).getToUrl());
                        intent.putExtra("id", mList.get(position - 1).getProId());
                        intent.putExtra("img", mList.get(position - 1).getPicPath());
                        intent.putExtra("title", mList.get(position - 1).getTitle());
                        intent.putExtra("con", mList.get(position - 1).getIntro());
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.no_change_default);
                    }
                } else if ("cops".equals(mList.get(position - 1).getJumpField())){
                    // Entries of type cops open without any login check.
                    Intent intent = new Intent(mActivity, CopsActivity.class);
                    intent.putExtra("url", mList.get(position - 1).getToUrl());
                    intent.putExtra("id", mList.get(position - 1).getProId());
                    intent.putExtra("img", mList.get(position - 1).getPicPath());
                    intent.putExtra("title", mList.get(position - 1).getTitle());
                    intent.putExtra("con", mList.get(position - 1).getIntro());
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                } else if ("web".equals(mList.get(position - 1).getJumpField())){
                    // Web entries open the detail screen. Any other jump field value does nothing.
                    Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
                    intent.putExtra("url", mList.get(position - 1).getToUrl());
                    intent.putExtra("id", mList.get(position - 1).getProId());
                    intent.putExtra("img", mList.get(position - 1).getPicPath());
                    intent.putExtra("title", mList.get(position - 1).getTitle());
                    intent.putExtra("con", mList.get(position - 1).getIntro());
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                }
            }
        });
    }

    /**
     * xListView的拉动刷新监听事件
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {//下拉刷新
            // A new refresh is refused while any load is running, and also until a 203 or 122
            // response clears isReFresh.
            if (state != PageState.loading && isReFresh == false) {
                // A refresh always restarts from the first page.
                pageNum = 1;
                mHttpService.getProjectWithBanner(pageNum, numPerPage, 122, mHandler);
                state = PageState.loading;
                // Marks the reply to this request as the one that must clear the old rows.
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {//上拉加载更多
            // The page number advances only when a request is sent; the pull-up is skipped while
            // a load is running.
            if (state != PageState.loading) {
                // With the default page size of 20, page 2 asks for entries 21 to 40.
                pageNum++;
                mHttpService.getProjectWithBanner(pageNum, numPerPage, 122, mHandler);
                state = PageState.loading;
            }
        }
    };
    /**
     * 重写父对象的handleResponse，处理返回的数据
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);

        // The message object carries the queued request, whose id tells which call this reply
        // belongs to.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id =  qr.requestId;
        switch (id) {
            case 203:
            case 122:
                // The loading state is released as soon as a 203 or 122 response arrives, whether or not
                // its result is 0, so a failed reply still lets the next pull start a request.
                state = PageState.loadingSuccess;
                // The banner and page requests share the same parser, so both ids are handled in
                // one branch.
                responseProject = JsonUtil.getBanner(String.valueOf(qr.result));
                int result = responseProject.getResult();
                // A nonzero result leaves mList and the adapter unchanged, but the refresh and
                // load spinners are still stopped below.
                if (result == 0) {
                    ProjectData data = responseProject.getData();
                    // The displayed rows are taken from the reply's banner list.
                    bannerList = data.getBanner();
                    data.getProject();
                    HashMap<String, Object> bannerViewMap = new HashMap<String, Object>();
                    bannerViewMap.put("count", bannerList.size() + "");
                    bannerViewMap.put("list", bannerList);

                    // Clearing only here keeps the old rows on screen until a successful refresh
                    // reply arrives.
                    if (isReFresh == true) {
                        mList.clear();
                        isReFresh = false;
                    }
                    mList.addAll(bannerList);
                    adapter.notifyDataSetChanged();

                }
                // The flag is also reset on a failed reply, so a later pull-down is not blocked
                // forever.
                isReFresh = false;
                // Both header and footer indicators are stopped, because the reply does not record
                // which gesture started it.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            default:
                break;
        }
    }




}
