/*
 * Shows one user's blog posts in a paged XListView and lets the viewer bookmark, like, unlike or
 * follow from each row. getInstance packs token and userid into the arguments, onCreate reads them
 * back, and onCreateView builds the list and requests page 1. Every HttpService call passes
 * mHandler plus a request id, and BaseFragment's handler routes the reply to handleResponse or
 * handleResponseError, which switch on that id to edit blogList and refresh the adapter. The list
 * listener and the reply handlers share state and pageNum so that one page load runs at a time,
 * and mPosition carries the tapped row over to its reply.
 */
package com.belleto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belleto.adapter.MyBlogsAdapter;
import com.belleto.bean.MyBlogsData;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBlogs;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.WebForLiveActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AbsListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

public class BlogFragment extends BaseFragment {
    private XListView xListView;
    private MyBlogsAdapter adapter;
    /**
     * The adapter is built on this exact list, and replies add rows to it or edit its rows before
     * calling notifyDataSetChanged.
     */
    private ArrayList<MyBlogsData> blogList;
    private HttpService mHttpService;
    /**
     * It is true only between a refresh request and its list reply, and it tells handleResponse to
     * clear the old rows before adding new ones.
     */
    private boolean isReFresh;// 下拉刷新

    /**
     * Page size sent with every list request.
     */
    private int numPerPage = 20;
    /**
     * Starts at 1. onLoadMore raises it before requesting, and a failed load-more lowers it back.
     */
    private int pageNum;// 当前页码
    private ResponseMyBlogs responseList;// 用来获取数据

    // 此界面传递过来的参数token 和 userid
    private static String TOKEN = "token";
    /**
     * getInstance and handleArguments both use these keys, so they must stay identical.
     */
    private static String USERID = "userid";
    private String token;
    private int userid;
    /**
     * It is written on each row tap and read when the reply arrives, so a reply updates whichever
     * row was tapped last.
     */
    private int mPosition;// 点赞和关注的位置position

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is already set by BaseFragment.onAttach at this point. onCreateView fetches
        // the service again from getActivity.
        mHttpService = HttpService.getInstance(mActivity);
        Bundle args = getArguments();
        // Precondition: the fragment was built with getInstance, because handleArguments reads the
        // bundle without a null check.
        handleArguments(args);
    }

    private void handleArguments(Bundle bundle) {
        token = bundle.getString(TOKEN);
        // Bundle.getInt gives 0 when the key is absent.
        userid = bundle.getInt(USERID);
    }

    // 创建fragment并通过arguments传递token和userid
    public static BlogFragment getInstance(String token, int userid) {
        BlogFragment fragment = new BlogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, token);
        bundle.putInt(USERID, userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mHttpService = HttpService.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_blogs, container, false);
        xListView = (XListView) view.findViewById(R.id.blog_user_xListView);
        // The list, adapter and page state are rebuilt every time the view is created, and then
        // page 1 is requested.
        inData();

        return view;
    }

    /**
     * 网络请求 list列表
     */
    private void inData() {
        blogList = new ArrayList<MyBlogsData>();
        adapter = new MyBlogsAdapter(getActivity(), blogList);
        // The adapter is bound before any request is sent, so a reply always has a list to update.
        xListView.setAdapter(adapter);

        // 初始化 页面信息
        pageNum = 1;
        // Only load-more is switched on here; pull-to-refresh is turned off.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);// 取消下拉刷新
        xListView.isRefresh(false);
        xListView.isLoadMore(true);

        xListView.setXListViewListener(xListViewListener);// 加载更多 刷新监听

        // Page 1 is requested as a normal load, not a refresh, so its rows are appended to the
        // empty list.
        isReFresh = false;
        // 151 is the list request id, and both handleResponse and handleResponseError match on it.
        mHttpService.getBlogsUser(userid, token, pageNum, numPerPage, 151,
                mHandler);
        // Setting loading blocks onLoadMore and onRefresh until a reply or a failure changes
        // state.
        state = PageState.loading;

        // setOnItemClickListener
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // setOnScrollListener
        xListView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (onTopListener != null) {
                    // The list counts as at the top only when item 0 is the first visible item and
                    // its view has not moved above the list's top edge. For example, a first child
                    // top of -12 means the list has scrolled, so false is reported. The result is
                    // sent on every scroll callback.
                    if (firstVisibleItem == 0 && xListView.getChildAt(0) != null
                            && xListView.getChildAt(0).getTop() >= 0) {
                        isTop = true;
                        onTopListener.onCallBack(isTop);
                    } else {
                        isTop = false;
                        onTopListener.onCallBack(isTop);
                    }
                }
            }
        });

        // 点赞收藏关注监听接口
        adapter.setBolgsTabClickListener(new MyBlogsAdapter.BolgsTabClickListener() {
            /**
             * type: 1收藏 2点赞 3关注；bokeId 博客id；position 点击的条目位置
             */
            @Override
            public void sendValue(int type, int bokeId, int position) {
                // The position is saved before any request is sent, so the matching reply case can
                // update this row.
                BlogFragment.this.mPosition = position;
                // 收藏
                if (type == 1) {

                    // Login state and token come from preferences here, not from the fragment
                    // arguments used for the list and the live URL.
                    boolean isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
                    String token = PreferenceUtil.getString(getActivity(), "token", "");
                    if (isLogin) {
                        // The row's boke status picks the collection type argument: 1 for status 1
                        // and 6 otherwise. Id 164 routes the reply to the collection case.
                        if (blogList.get(BlogFragment.this.mPosition).getBoke().getStatus() == 1) {
                            mHttpService.toCollection(token, bokeId, 1,
                                    164, mHandler);
                        } else {
                            mHttpService.toCollection(token, bokeId, 6,
                                    164, mHandler);
                        }
                    } else {
                        // A viewer who is not logged in is sent to login and no request goes out.
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        BlogFragment.this.startActivity(intent);
                    }

                }
                // 点赞
                if (type == 2) {

                    boolean isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
                    if (!isLogin) {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        BlogFragment.this.startActivity(intent);
                    } else {
                        // An isSupport of 0 sends a like with id 165; any other value sends an
                        // unlike with id 166.
                        int isZan = blogList.get(position).getBoke().getIsSupport();
                        String token = PreferenceUtil.getString(getActivity(), "token", "");
                        if (isZan == 0) {// 未点赞状态
                            // Both like and unlike send "5" when the status is 1 and "1"
                            // otherwise.
                            if (blogList.get(BlogFragment.this.mPosition).getBoke().getStatus() == 1) {
                                mHttpService.toLike(token, bokeId + "", "5", "0",
                                        165, mHandler);
                            } else {
                                mHttpService.toLike(token, bokeId + "", "1", "0",
                                        165, mHandler);
                            }

                        } else {// 已点赞,取消
                            if (blogList.get(BlogFragment.this.mPosition).getBoke().getStatus() == 1) {
                                mHttpService.outtoLike(token, bokeId + "", "5", "0",
                                        166, mHandler);
                            } else {
                                mHttpService.outtoLike(token, bokeId + "", "1", "0",
                                        166, mHandler);
                            }

                        }

                    }

                }
                // 关注
                if (type == 3) {

                    boolean isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
                    if (!isLogin) {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        BlogFragment.this.startActivity(intent);
                    } else {
                        // A follow request goes out only when the row's user is not followed yet;
                        // tapping an already followed user does nothing.
                        int isAttention = blogList.get(position).getUser().getIsFocus();
                        // This local userid is the row author's id and hides the field that holds
                        // the profile owner's id.
                        int userid = blogList.get(position).getUser().getUserId();
                        String token = PreferenceUtil.getString(getActivity(), "token", "");
                        if (isAttention == 0) {
                            mHttpService.toAttention(token, userid + "",
                                    173, mHandler);
                        }
                    }

                }
            }
        });

        // 导流到直播接口
        adapter.setClicktoLiveListener(new MyBlogsAdapter.ClicktoLiveListener() {

            @Override
            public void tolive(int progress) {
                // The progress argument is used as an index into blogList.
                int status = blogList.get(progress).getBoke().getStatus();
                int bokeid = blogList.get(progress).getBoke().getBokeId();
                String shareurl = blogList.get(progress).getBoke().getShareUrl();
                // The URL is LiveAPI plus the alive path for status 1 and the aback path
                // otherwise, with bokeId and the argument token as the query. For example, bokeId
                // 42 with status 0 gives LiveAPI + "/m/bklive/aback?bokeId=42&token=" + token.
                String url = HttpService.LiveAPI;

                if (status == 1) {
                    url += "/m/bklive/alive?bokeId=" + bokeid + "&token=" + token;
                } else {
                    url += "/m/bklive/aback?bokeId=" + bokeid + "&token=" + token;
                }
                String shareImg = blogList.get(progress).getBoke().getCoverPath();
                String shareTitle = blogList.get(progress).getBoke().getContent();

                Intent intent = new Intent(mActivity, WebForLiveActivity.class);

                intent.putExtra("url", url);
                // Appending "" turns a null content into the text "null" instead of passing null.
                intent.putExtra("shareTitle", shareTitle + "");
                intent.putExtra("shareContent", shareTitle + "");
                intent.putExtra("shareImg", shareImg);
                intent.putExtra("shareUrl", shareurl);
                // status = 1 当直播
                // status = 0 回放
                intent.putExtra("status", status);
                BlogFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * 数据监听接口 onRefresh()刷新监听 onLoadMore() 加载更多监听
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // This is skipped while any load is pending or a refresh is already in flight. A
            // refresh restarts at page 1 and sets isReFresh so that the reply replaces the list.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.getBlogsUser(userid, token, pageNum, numPerPage,
                        151, mHandler);
                state = PageState.loading;
                isReFresh = true;// 下拉刷新
            }
        }

        @Override
        public void onLoadMore() {
            // pageNum is raised before the request. If it fails, handleResponseError lowers it
            // again, so 2 goes to 3 and back to 2, and the next load-more asks for page 3 again.
            if (state != PageState.loading) {
                pageNum++;
                mHttpService.getBlogsUser(userid, token, pageNum, numPerPage,
                        151, mHandler);
                state = PageState.loading;
            }
        }
    };

    /**
     * 请求响应
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Each reply carries the QueuedRequest it answers. Its requestId is the id passed to the
        // HttpService call and picks the case below.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;

        switch (qr.requestId) {
            // 博客列表
            case 151:
                // State leaves loading on any list reply, even one with a non-zero result, so the
                // next load-more is allowed.
                state = PageState.loadingSuccess;
                responseList = JsonUtil.getBlogsList(String.valueOf(qr.result));
                int resultList = responseList.getResult();
                if (resultList == 0) {
                    ArrayList<MyBlogsData> listData = responseList.getData();
                    // Rows change only when result is 0. For a non-empty page, a refresh reply
                    // first clears the old rows, and then the page is appended.
                    if (listData != null && listData.size() > 0) {
                        if (isReFresh) {
                            blogList.clear();
                            isReFresh = false;
                        }
                        blogList.addAll(listData);
                        adapter.notifyDataSetChanged();
                        xListView.setVisibility(View.VISIBLE);
                    }
                    // 刷新或加载更多时没有数据
                    else if (isReFresh || pageNum != 1) {
                        // 下拉刷新 && 这一次数据为空 && 提示网络异常
                        if (isReFresh) {
                            // An empty refresh reply shows response_error and an empty later page
                            // shows response_no. An empty first page that is not a refresh runs
                            // neither branch and shows no toast.
                            isReFresh = false;
                            GlobalUtil.shortToast(mActivity, R.string.response_error);
                        } else {
                            GlobalUtil.shortToast(mActivity,
                                    R.string.response_no);
                        }
                    }
                }

                // Both indicators are stopped whatever the result, since either one may be
                // running.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            // 收藏blog
            case 164:
                // The collection reply only shows a toast and does not change blogList.
                ResponseBase responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
                if (responseBase != null) {
                    int result = responseBase.getResult();
                    String msg2 = responseBase.getMsg();
                    if (result == 0) {
                        GlobalUtil.shortToast(getActivity(), "收藏成功");
                    } else {
                        GlobalUtil.shortToast(getActivity(), "收藏失败" + msg2);
                    }
                }
                break;
            // 点赞blog
            case 165:
                ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String
                        .valueOf(qr.result));
                if (responseBaseLike != null) {
                    int result = responseBaseLike.getResult();
                    String msg2 = responseBaseLike.getMsg();
                    if (result == 0) {
                        // On success the row is marked liked and its count goes up by one, for
                        // example from 4 to 5. On failure a toast is shown and the row stays as it
                        // was.
                        blogList.get(mPosition).getBoke().setIsSupport(1);
                        int num = blogList.get(mPosition).getBoke().getSupportNum();
                        blogList.get(mPosition).getBoke().setSupportNum(num + 1);
                    } else {
                        GlobalUtil.shortToast(getActivity(), "点赞失败" + msg2);
                    }
                }
                // The adapter is refreshed even when the reply could not be parsed.
                adapter.notifyDataSetChanged();
                break;
            // 取消点赞Blog
            case 166:
                ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String
                        .valueOf(qr.result));
                if (responseBaseOutLike != null) {
                    int result = responseBaseOutLike.getResult();
                    String msg2 = responseBaseOutLike.getMsg();
                    if (result == 0) {
                        // This mirrors the like case: the count drops by one, for example from 5
                        // to 4, and a failure shows no toast.
                        blogList.get(mPosition).getBoke().setIsSupport(0);
                        int num = blogList.get(mPosition).getBoke().getSupportNum();
                        blogList.get(mPosition).getBoke().setSupportNum(num - 1);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // 关注
            case 173:
                ResponseBase responseBaseAtten = JsonUtil.getLikeCollection(String
                        .valueOf(qr.result));
                if (responseBaseAtten != null) {
                    int resultatt = responseBaseAtten.getResult();
                    String messageatt = responseBaseAtten.getMsg();
                    if (resultatt == 0) {
                        // Only the row at mPosition is marked as followed, even if other rows
                        // share the same author.
                        blogList.get(mPosition).getUser().setIsFocus(1);
                    } else {
                        GlobalUtil.shortToast(getActivity(), "关注失败" + messageatt);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // 取消关注
            case 174:
                ResponseBase responseBaseOutAtten = JsonUtil.getLikeCollection(String
                        .valueOf(qr.result));
                if (responseBaseOutAtten != null) {
                    int resultA = responseBaseOutAtten.getResult();
                    String msgA = responseBaseOutAtten.getMsg();
                    if (resultA == 0) {
                        blogList.get(mPosition).getBoke().setStatus(0);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        // Any failed request, not only a list load, sets loadingFailed, which lets onLoadMore run
        // again.
        state = PageState.loadingFailed;
        // Only a failed load-more of the list undoes the page increment. A refresh or page 1
        // leaves pageNum as it is.
        if (((HttpManager.QueuedRequest) msg.obj).requestId == 151 && !isReFresh && pageNum > 1) {
            pageNum--;
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // After any failure, the top listener is told the list is at the top.
        isTop = true;
        if (onTopListener != null) {
            onTopListener.onCallBack(isTop);
        }
    }

    /**
     * It starts true, and both onScroll and handleResponseError update it and pass it to
     * onTopListener.
     */
    private boolean isTop = true;// 是否是顶部

    private onListViewGetTop onTopListener;

    /**
     * When no listener is set, the scroll top check in onScroll is skipped.
     */
    public void setOnTopListener(onListViewGetTop onTop) {
        onTopListener = onTop;
    }
}
