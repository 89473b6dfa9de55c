/*
 * Shows projects in a pull-to-refresh XListView and opens a screen for a tapped item based on its
 * jump field. onActivityCreated asks HttpService for the first batch under request id 121.
 * Pull-to-refresh and load-more both send request id 122. handleResponse, fed through the
 * inherited mHandler, parses either reply and then replaces or appends the list. The inherited
 * state field, isReFresh and pageNum are shared between the listeners and handleResponse, so a
 * listener sends nothing while state is loading. Some item types first need a login token, and a
 * password matched against the item's intro that is then kept in preferences.
 */
package com.belleto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belleto.adapter.ProjectAdapter;
import com.belleto.bean.Project;
import com.belleto.bean.ProjectData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseProject;
import com.belleto.ui.QuestionnaireActivity;
import com.belleto.ui.R;
import com.belleto.ui.activity.AbboatRecorderActivity;
import com.belleto.ui.activity.AbboatRecorderActivity1;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.ProjectDetailActivity;
import com.belleto.ui.activity.SaiNuoFeiMeetingInfoActivity;
import com.belleto.ui.copsactivity.CopsActivity;
import com.belleto.ui.copsdialog.CopsDialogOne;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目
 */
public class ProjectBelowProjecFragment extends BaseFragment {

    /**
     * Obtained in onCreateView. Every project request passes mHandler with it, so replies come
     * back through handleResponse.
     */
    private HttpService mHttpService;

    /**
     * Backs the adapter. The same instance is cleared and refilled rather than replaced. The click
     * handler reads it at position - 1, so list row positions run one ahead of its indices.
     */
    private ArrayList<Project> mList;

    /**
     * Replaced by the banner entries of each reply whose result code is 0.
     */
    private ArrayList<Project> bannerList;

    private XListView xListView;

    private ProjectAdapter adapter;

    private ResponseProject responseProject;

    /**
     * Page number of the last appended page. A refresh resets it to 1, and it advances only when a
     * load-more reply brings items.
     */
    private int pageNum = 1;

    /**
     * Page size sent with refresh and load-more requests. The first request, id 121, passes no
     * size.
     */
    private int numPerPage = 20;

    /**
     * True from a refresh request until its reply is handled. It tells handleResponse to replace
     * rather than append, and it blocks a second onRefresh meanwhile.
     */
    private boolean isReFresh;// 下拉刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.projectfragmentlayout, container, false);
        xListView = (XListView) view.findViewById(R.id.xListView_projectbelow_show);

        // Fetched here so it exists before onActivityCreated sends the first request.
        mHttpService = HttpService.getInstance(getActivity());
        // Cleared on each view creation, so a recreated view starts in append mode.
        isReFresh = false;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reply is handled in handleResponse, which writes into mList and adapter. Both are
        // assigned below within this same method.
        mHttpService.getProjectWithBanner(121, mHandler);
        mList = new ArrayList<>();

        adapter = new ProjectAdapter(mActivity, mList);
        xListView.setAdapter(adapter);
        xListOnClick();

        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // Both gestures route to the listener field at the end of the class, which sends request
        // id 122.
        xListView.setXListViewListener(xListViewListener);
    }

    /**
     * listview点击操作
     */
    private void xListOnClick() {
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, final int position, long id) {


                // For "answer" items, a user without the isLogin flag is first sent to the login
                // screen.
                if ("answer".equals(mList.get(position - 1).getJumpField())) {
                    boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                    if (!isLogin) {
                        Intent intent = new Intent(mActivity, NewLoginActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                    }
                    // The flag is read again, but startActivity does not wait for the login
                    // screen. A user who was logged out therefore has to tap the item again after
                    // logging in.
                    if (PreferenceUtil.getBoolean(mActivity, "isLogin", false)) {
                        Intent intent = new Intent(mActivity, QuestionnaireActivity.class);
                        intent.putExtra("url", mList.get(position - 1).getToUrl());
                        intent.putExtra("id", mList.get(position - 1).getProId());
                        intent.putExtra("img", mList.get(position - 1).getPicPath());
                        intent.putExtra("title", mList.get(position - 1).getTitle());
                        intent.putExtra("con", mList.get(position - 1).getIntro());
                        mActivity.startActivity(intent);

                        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);

                    }

                } else if ("cops".equals(mList.get(position - 1).getJumpField())) {
                    // A missing versionCode reads as -1. When it equals 6, the stored versionMsg
                    // is toasted and no screen opens.
                    int versionCode = PreferenceUtil.getInt(getActivity(), "versionCode", -1);
                    String versionMsg = PreferenceUtil.getString(getActivity(), "versionMsg", "-1");
                    if (versionCode == 6) {
                        Toast.makeText(getActivity(), versionMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mActivity, CopsActivity.class);
                        intent.putExtra("url", mList.get(position - 1).getToUrl());
                        intent.putExtra("id", mList.get(position - 1).getProId());
                        intent.putExtra("img", mList.get(position - 1).getPicPath());
                        intent.putExtra("title", mList.get(position - 1).getTitle());
                        intent.putExtra("con", mList.get(position - 1).getIntro());
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                    }

                } else if ("web".equals(mList.get(position - 1).getJumpField())) {
                    Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
                    intent.putExtra("url", mList.get(position - 1).getToUrl());
                    intent.putExtra("id", mList.get(position - 1).getProId());
                    intent.putExtra("img", mList.get(position - 1).getPicPath());
                    intent.putExtra("title", mList.get(position - 1).getTitle());
                    intent.putExtra("con", mList.get(position - 1).getIntro());
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else if ("sanofi".equals(mList.get(position - 1).getJumpField())) {
                    // The password last accepted for sanofi items. An item whose intro equals it
                    // opens directly, without the dialog.
                    String mpwd = PreferenceUtil.getString(mActivity, "sanofi", "");
                    // Without a stored token, only a toast asking the user to log in appears.
                    if ("".equals(PreferenceUtil.getString(mActivity, "token", ""))) {
                        Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.equals(mpwd, mList.get(position - 1).getIntro())) {
                            // The dialog asks for the password. An entry that matches the item's
                            // intro is saved, so later taps skip the dialog; any other entry shows
                            // pwd_error.
                            CopsDialogOne dialog = new CopsDialogOne(mActivity, new CopsDialogOne.OnCustomDialogListener() {

                                @Override
                                public void back(String str) {
                                    // position is final, so the callback compares against the item
                                    // that was tapped, not a later one.
                                    if (TextUtils.equals(str, mList.get(position - 1).getIntro())) {
                                        PreferenceUtil.putString(mActivity, "sanofi", str);
                                        Intent intent = new Intent(mActivity, SaiNuoFeiMeetingInfoActivity.class);
                                        mActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(mActivity, R.string.pwd_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent = new Intent(mActivity, SaiNuoFeiMeetingInfoActivity.class);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                        }
                    }
                } else if ("abbott".equals(mList.get(position - 1).getJumpField())) {
                    // Same flow as sanofi, but keyed by "abboatpwd" and opening
                    // AbboatRecorderActivity, with no transition animation.
                    String mpwd = PreferenceUtil.getString(mActivity, "abboatpwd", "");
                    if ("".equals(PreferenceUtil.getString(mActivity, "token", ""))) {
                        Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.equals(mpwd, mList.get(position - 1).getIntro())) {
                            CopsDialogOne dialog = new CopsDialogOne(mActivity, new CopsDialogOne.OnCustomDialogListener() {

                                @Override
                                public void back(String str) {
                                    if (TextUtils.equals(str, mList.get(position - 1).getIntro())) {
                                        PreferenceUtil.putString(mActivity, "abboatpwd", str);
                                        Intent intent = new Intent(mActivity, AbboatRecorderActivity.class);
                                        mActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(mActivity, R.string.pwd_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent = new Intent(mActivity, AbboatRecorderActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if ("shjk".equals(mList.get(position - 1).getJumpField())) {
                    // Same flow again, with the key PreferenceUtil.SHJK and
                    // AbboatRecorderActivity1 as the target. Any other jump field value does
                    // nothing.
                    String mpwd = PreferenceUtil.getString(mActivity, PreferenceUtil.SHJK, "");
                    if ("".equals(PreferenceUtil.getString(mActivity, "token", ""))) {
                        Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.equals(mpwd, mList.get(position - 1).getIntro())) {
                            CopsDialogOne dialog = new CopsDialogOne(mActivity, new CopsDialogOne.OnCustomDialogListener() {

                                @Override
                                public void back(String str) {
                                    if (TextUtils.equals(str, mList.get(position - 1).getIntro())) {
                                        PreferenceUtil.putString(mActivity, PreferenceUtil.SHJK, str);
                                        Intent intent = new Intent(mActivity, AbboatRecorderActivity1.class);
                                        mActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(mActivity, R.string.pwd_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent = new Intent(mActivity, AbboatRecorderActivity1.class);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            }

        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // msg.obj carries the request id and the raw result of the request that produced this
        // message.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 121:
            // The initial load (121) and the refresh or load-more requests (122) share one parse.
            // Which of them it was only matters for pageNum.
            case 122:
                // Set for either id whatever the result code, which lets the listeners send their
                // next request.
                state = PageState.loadingSuccess;
                // The raw result is turned into a string and parsed into the response model.
                responseProject = JsonUtil.getBanner(String.valueOf(qr.result));

                int result = responseProject.getResult();
                // Only result code 0 touches the banner or the list. Any other code just stops the
                // indicators below.
                if (result == 0) {
                    ProjectData data = responseProject.getData();
                    bannerList = data.getBanner();

                    ArrayList<Project> list = data.getProject();
                    HashMap<String, Object> bannerViewMap = new HashMap<String, Object>();
                    // Stores the banner count as a string alongside the banner list.
                    bannerViewMap.put("count", bannerList.size() + "");
                    bannerViewMap.put("list", bannerList);

                    // A null or empty project page leaves mList and pageNum unchanged, so a
                    // refresh that returns nothing keeps the old rows.
                    if (null != list && list.size() > 0) {
                        // A refresh reply replaces the rows. pageNum is already 1 from onRefresh.
                        if (isReFresh) {
                            mList.clear();
                            isReFresh = false;
                        } else if (id == 122) {
                            pageNum = pageNum + 1;
                        }
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Cleared even after a failed or empty reply, so the next pull can send a new
                // refresh.
                isReFresh = false;
                // Both indicators are stopped whichever gesture started the request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;

        }
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Skipped while a request is loading or a refresh reply is still pending.
            if (PageState.loading != state && !isReFresh) {
                // Reset before sending, so a later load-more continues from page 2.
                pageNum = 1;
                mHttpService.getProjectWithBanner(pageNum, numPerPage, 122, mHandler);
                state = PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            if (PageState.loading != state) {
                // Asks for the next page without advancing pageNum. handleResponse advances it
                // only if items arrive, so an empty or failed page is asked for again next time.
                mHttpService.getProjectWithBanner(pageNum + 1, numPerPage, 122, mHandler);
                state = PageState.loading;
            }
        }

    };
}
