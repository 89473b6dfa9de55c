/*
 * Shows a paged list of one user's entries in an XListView, loaded through HttpService with
 * request id 152 and 20 items per page, and lets a logged-in reader collect an entry or like and
 * unlike it. getInstance stores the token and user id in the arguments, and onCreate reads them;
 * onCreateView hides every state view, and inData then sends the page 1 request. Results come back
 * through handleResponse and handleResponseError, keyed by request id. The shared fields pageNum
 * and isReFresh, together with the inherited state field, decide whether a page is appended,
 * replaces the list, or gives way to the empty or no-network view.
 */
package com.belleto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.UserBingliAdapter;
import com.belleto.bean.UserBingliData;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseUserBingli;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AbsListView;

import java.util.ArrayList;

public class CasesFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bundle keys shared by getInstance and handleArguments; both must use the same key for the
     * values to round-trip through the arguments.
     */
    private static String TOKEN = "token";
    private static String USERID = "userid";
    /**
     * Page size sent with every list request, while pageNum counts pages starting at 1.
     */
    private int numPerPage = 20;
    private HttpService mHttpService;
    private UserBingliAdapter adapter;

    private String token;
    private int userid;
    private int pageNum;
    /**
     * True while a pull-to-refresh request is pending, so the next non-empty success clears
     * blogList before adding and the refreshed page replaces the list instead of being appended.
     */
    private boolean isReFresh;

    /**
     * Backing list handed to the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<UserBingliData> blogList;
    private ResponseUserBingli responseList;

    private XListView xListView;
    private View fansProgressbar, viewNoRespones, viewNoNetwork;
    private TextView noResponeText, txtNetWorkError1, txtNetWorkError2;
    private Button btnNetworkError;

    /**
     * Position of the last tapped item, read when the like or unlike response arrives to update
     * that entry; a second tap before the first response returns moves it.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpService = HttpService.getInstance(mActivity);
        // Runs in onCreate, before onCreateView, so token and userid are set before inData sends
        // the first request.
        handleArguments(getArguments());
    }
    private void handleArguments(Bundle arguments){
        token = arguments.getString(TOKEN);
        userid = arguments.getInt(USERID);
    }

    /**
     * Stores the token (passed as ticket) and the user id in the arguments bundle, which Android
     * keeps when it re-creates the fragment, unlike constructor parameters.
     */
    public static CasesFragment getInstance(String ticket, int userid) {
        CasesFragment fragment = new CasesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, ticket);
        bundle.putInt(USERID, userid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_bingli, container, false);
        fansProgressbar = (View) view.findViewById(R.id.user_bingli_progressbar);
        viewNoRespones = (View) view.findViewById(R.id.view_no_respones);
        noResponeText = (TextView) view.findViewById(R.id.no_respone_text);
        viewNoNetwork = (View) view.findViewById(R.id.view_no_network);
        btnNetworkError = (Button) view.findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
        xListView = (XListView) view.findViewById(R.id.user_bingli_xListView);
        // All four state views start hidden; the response handlers reveal the list, the empty view
        // or the no-network view once the first page resolves.
        fansProgressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        xListView.setVisibility(View.GONE);

        // All three retry widgets route to onClick, which reloads page 1.
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);

        // inData uses xListView and the state views, so it must run after the lookups above.
        inData();
        return view;
    }
    private void  inData() {
        blogList = new ArrayList<UserBingliData>();
        adapter = new UserBingliAdapter(mActivity,blogList);
        xListView.setAdapter(adapter);

        pageNum = 1;
        xListView.setPullLoadEnable(true);
        // Only pull-up loading is enabled here; pull-down refresh is off, so onRefresh is reached
        // only if the list view calls it on its own.
        xListView.setPullRefreshEnable(false);
        xListView.isRefresh(false);
        xListView.isLoadMore(true);
        xListView.setXListViewListener(xListViewListener);//XLisView监听
        isReFresh = false;
        // Setting state to loading right after the request makes the list listener ignore refresh
        // and load-more gestures until a response or error resets it.
        mHttpService.getBingliUser(userid, token, pageNum, numPerPage, 152, mHandler);//请求病例网络数据
        state = PageState.loading;

        xListView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Reports whether the list is scrolled fully to the top: the first item is visible
                // and its top edge is not above the list. Example: firstVisibleItem 0 with a child
                // top of -12 reports false.
                if (onTopListener != null) {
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
        adapter.setBolgsTabClickListener(new UserBingliAdapter.BolgsTabClickListener() {
            public void sendValue(int clickType, int bingliId, int position) {
                mPosition = position;
                // clickType 1 collects the item; the login flag and token are read fresh from
                // preferences, not from the fragment's token argument.
                if (clickType == 1) {

                    boolean isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
                    String token = PreferenceUtil.getString(getActivity(), "token","");
                    if (isLogin) {
                        // 收藏

                        mHttpService.toCollection(token, bingliId, 2,164,mHandler);// 添加收藏

                    } else {

                        // 去登录

                        Intent intent = new Intent(getActivity(),NewLoginActivity.class);
                        startActivity(intent);

                    }

                }
                if (clickType == 2) {// 点赞

                    boolean isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
                    if (!isLogin){
                        // 去登录

                        Intent intent = new Intent(getActivity(),NewLoginActivity.class);
                        startActivity(intent);
                    }
                    else {

                        // The tapped item's like flag picks the request: 0 sends toLike with id
                        // 165, and any other value sends outtoLike with id 166.
                        int isZan = blogList.get(position).getBingli().getIsSupport();// 获取点赞状态
                        String token = PreferenceUtil.getString(getActivity(), "token","");
                        if (isZan == 0) {

                            mHttpService.toLike(token, bingliId + "", "2", "0",165 ,mHandler);
                        } else {
                            mHttpService.outtoLike(token, bingliId + "", "2", "0",166,mHandler);
                        }

                    }

                }
            }
        });

    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // msg.obj carries the QueuedRequest whose requestId equals the id passed to HttpService,
        // which is how each response reaches its case.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 152:
                state = PageState.loadingSuccess;
                fansProgressbar.setVisibility(View.GONE);
                responseList = JsonUtil.getUserBingliList(String.valueOf(qr.result));
                int resultList = responseList.getResult();
                String message = responseList.getMsg();
                // A result of 0 means success. Non-empty data is appended, after a clear when
                // refreshing. Empty data on the initial page 1 shows the empty view, while empty
                // data on a refresh or a later page only shows a toast.
                if (resultList == 0) {
                    ArrayList<UserBingliData> listData = responseList.getData();
                    if (listData != null && listData.size() > 0) {
                        if (isReFresh) {
                            blogList.clear();
                            isReFresh = false;
                        }

                        blogList.addAll(listData);
                        adapter.notifyDataSetChanged();
                        xListView.setVisibility(View.VISIBLE);
                        viewNoNetwork.setVisibility(View.GONE);
                        viewNoRespones.setVisibility(View.GONE);
                    } else if (isReFresh == false && pageNum == 1) {

                        xListView.setVisibility(View.GONE);
                        viewNoNetwork.setVisibility(View.GONE);
                        viewNoRespones.setVisibility(View.VISIBLE);
                        noResponeText.setText("没有病例");

                    } else if (isReFresh == true) {// 刷新
                        isReFresh = false;
                        GlobalUtil.shortToast(mActivity, R.string.response_error);
                    } else {
                        GlobalUtil.shortToast(mActivity, R.string.response_no);
                    }
                } else {
                    // On a server-reported failure of the initial page, the list is swapped for
                    // the no-network and retry view; the server message is toasted in every case.
                    if (isReFresh == false && pageNum == 1) {

                        xListView.setVisibility(View.GONE);
                        viewNoNetwork.setVisibility(View.VISIBLE);
                    }
                    GlobalUtil.shortToast(mActivity, message);
                }
                // Both pull indicators are stopped whatever the outcome, so the list accepts
                // further gestures.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            // Toasts success, or failure with the server message; if parsing yields null, nothing
            // is shown.
            case 164:// 添加收藏

                ResponseBase responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
                if (responseBase != null) {

                    int result1 = responseBase.getResult();
                    String message1 = responseBase.getMsg();
                    if (result1 == 0){
                        GlobalUtil.shortToast(getActivity(), "收藏成功");
                    }
                    else {
                        GlobalUtil.shortToast(getActivity(), "收藏失败" + message1);
                    }

                }
                break;
            case 165:// 点赞

                ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseBaseLike != null)

                {
                    int result1 = responseBaseLike.getResult();
                    String message1 = responseBaseLike.getMsg();
                    if (result1 == 0) {

                        // On success the item is updated locally instead of reloading the page:
                        // the like flag becomes 1 and the count rises by one, so a count of 4
                        // becomes 5.
                        blogList.get(mPosition).getBingli().setIsSupport(1);

                        int num = blogList.get(mPosition).getBingli().getSupportNum();
                        blogList.get(mPosition).getBingli().setSupportNum(num + 1);
                    }

                }
                // The adapter is notified even when parsing returned null, which redraws the
                // unchanged data.
                adapter.notifyDataSetChanged();
                break;
            case 166:// 去除点赞

                ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseBaseOutLike != null)

                {
                    int result1 = responseBaseOutLike.getResult();
                    String message1 = responseBaseOutLike.getMsg();
                    if (result1 == 0) {

                        // Mirror of the like case: the flag returns to 0 and the count drops by
                        // one, so 5 becomes 4.
                        blogList.get(mPosition).getBingli().setIsSupport(0);

                        int num = blogList.get(mPosition).getBingli().getSupportNum();
                        blogList.get(mPosition).getBingli().setSupportNum(num - 1);
                    }

                }
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        // state leaves loading for a failed request of any id, so paging gestures are accepted
        // again.
        state = PageState.loadingFailed;
        fansProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int requestId = qr.requestId;
        switch (requestId) {
            case 152:
                // A failure of the initial load shows the retry view; a failure on a later page or
                // a refresh keeps the current list and only toasts.
                if (isReFresh == false && pageNum == 1){

                    xListView.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                } else {

                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    GlobalUtil.shortToast(mActivity, R.string.response_error);
                }
                if (isReFresh)
                    isReFresh = false;
                viewNoRespones.setVisibility(View.GONE);

                // After a list error the listener is told that the list counts as scrolled to the
                // top.
                isTop = true;
                if (onTopListener != null) {
                    onTopListener.onCallBack(isTop);
                }
                break;
        }
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh is ignored while a request is pending or a refresh is already flagged;
            // pageNum goes back to 1, and isReFresh makes the next success replace the list.
            if (state != PageState.loading && isReFresh == false) {
                pageNum = 1;
                mHttpService.getBingliUser(userid, token, pageNum, numPerPage, 152, mHandler);//请求病例网络数据
                state = PageState.loading;
                isReFresh = true;
                fansProgressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadMore() {
            // 上拉加载
            if (state != PageState.loading) {
                // pageNum is advanced before the request, so it already holds the requested page
                // (1 becomes 2) when the response handler checks it.
                pageNum++;
                mHttpService.getBingliUser(userid, token, pageNum, numPerPage, 152, mHandler);//请求病例网络数据
                state = PageState.loading;
                fansProgressbar.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.network_img:
            case R.id.offline_hint:
            case R.id.retry_button:
                // Retry reloads page 1 without setting isReFresh, so a success appends to blogList
                // as it stands, and the page-1 empty and failure branches apply.
                pageNum = 1;
                mHttpService.getBingliUser(userid, token, pageNum, numPerPage, 152, mHandler);//请求病例网络数据
                state = PageState.loading;
                fansProgressbar.setVisibility(View.VISIBLE);
                break;
        }
    }
    // 是否到滑动位置最上面
    private boolean isTop = true;

    /**
     * Optional; while it is null, the scroll position is not reported.
     */
    private onListViewGetTop onTopListener;

    /**
     * Every use checks onTopListener for null, so this can be called before or after the view is
     * created.
     */
    public void setOnTopListener(onListViewGetTop top) {

        onTopListener = top;

    }

}
