/*
 * Shows the user's collected items in a paged pull-to-refresh list, and lets a long press cancel
 * one collection after a confirm dialog. The initial load, retry, refresh and load-more all send
 * request id 117 to the same handler. handleResponse and handleResponseError tell these apart only
 * by isReFresh and pageNum. The inherited state field blocks a second list request while one is
 * loading, and each list reply moves it to loadingSuccess or loadingFailed. Cancel requests use id
 * 180, and the row they should remove is kept in mDelData.
 */
package com.belleto.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.CollectionAdapter;
import com.belleto.bean.CollectData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseCollect;
import com.belleto.ui.R;
import com.belleto.util.DialogUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack, textView, noResponeText, txtNetWorkError1,
            txtNetWorkError2;
    private Button btnNetworkError;
    private XListView xlistview;
    /** 进度条 */
    private View collectProgressbar, viewNoRespones, viewNoNetwork;
    /** 判断是否正在刷新 **/
    private boolean isReFresh;
    /** 每页多少数量 **/
    private int numPerPage = 20;
    /** 当前页数 **/
    private int pageNum;

    /**
     * Read once in onCreate from preferences, with an empty default, and sent with every list and
     * cancel request.
     */
    private String token;// 登录令牌

    /** 下拉刷新与加载更多 */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Refresh is ignored while a list request is loading or another refresh is pending. It
            // always restarts at page 1, and the old rows stay on screen until the reply arrives.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.getMyCollection(token, pageNum, numPerPage,
                        117, mHandler);
                state = PageState.loading;
                isReFresh = true;// 正在刷新
            }
        }

        @Override
        public void onLoadMore() {
            // pageNum is advanced before the request goes out. The handlers step it back when the
            // page is empty or fails, so the next pull asks for the same page again. Example: with
            // pages 1 and 2 shown, pageNum becomes 3, and an empty reply returns it to 2.
            if (state != PageState.loading) {
                pageNum++;
                mHttpService.getMyCollection(token, pageNum, numPerPage,
                        117, mHandler);
                state = PageState.loading;
            }
        }
    };
    private CollectionAdapter adapter;
    private ResponseCollect responseCollect;
    /**
     * Passed to the adapter in onCreate. Every add, clear or remove on it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CollectData> mList;
    private HttpService mHttpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        mHttpService = HttpService.getInstance(this);
        token = PreferenceUtil.getString(MyCollectActivity.this, "token", "");
        assignViews();
        mList = new ArrayList<CollectData>();
        adapter = new CollectionAdapter(this, mList);
        xlistview.setAdapter(adapter);
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(xListViewListener);
        // initDatas shows collectProgressbar and uses mHttpService, so it must run after
        // assignViews and getInstance.
        initDatas();// 获取网络数据
        // The first load counts as a non-refresh load, so an empty or failed reply shows a
        // placeholder view instead of a toast.
        isReFresh = false;

        // The adapter reports the source id, position and type of the long-pressed row. Nothing is
        // sent until the left button of the dialog is tapped.
        adapter.setDelOnLongClickListener(new CollectionAdapter.DelOnLongClickListener() {

            @Override
            public void sendValue(final int msrcid, final int position,
                    final int mtype) {

                DialogUtil.showAlertDialog(MyCollectActivity.this, "确定删除这条评论？",
                        "确定", "取消", new DialogUtil.MyAlertDialog() {

                            @Override
                            public void setLeftBt(AlertDialog dialog) {
                                // handleResponse removes the row held in mDelData when the cancel
                                // succeeds, so it must be set before the request goes out. One
                                // cancel runs at a time.
                                if (mDelData == null) {
                                    mpostion = position;
                                    mDelData = mList.get(position);
                                    mHttpService.cannelCollection(token, msrcid,
                                            mtype,
                                            180,
                                            mHandler);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void setRightBt(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /** 初始化控件 **/
    private void assignViews() {
        xlistview = (XListView) findViewById(R.id.collect_xlistview);
        collectProgressbar = findViewById(R.id.collect_progressbar);
        viewNoRespones = findViewById(R.id.view_no_respones);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        noResponeText = (TextView) findViewById(R.id.no_respone_text);
        viewNoNetwork = findViewById(R.id.view_no_network);
        btnNetworkError = (Button) findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
        // Everything starts hidden. The list becomes visible only when a page with rows arrives.
        collectProgressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        xlistview.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        btnBack.setText(R.string.txt_tab_mine);
        textView.setText("收藏夹");
        // The network image and both hint texts all lead to the retry branch in onClick.
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private int mpostion;
    /**
     * The row waiting for a cancel reply. Null means no cancel is in flight, and both handlers
     * reset it to null when an id 180 reply comes back.
     */
    private CollectData mDelData;

    /**
     * Starts the first page load. The progress bar it shows is hidden again by whichever handler
     * receives the reply.
     */
    private void initDatas() {
        pageNum = 1;
        mHttpService.getMyCollection(token, pageNum, numPerPage,
                117, mHandler);
        state = PageState.loading;
        collectProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Hidden for every reply, including cancel replies, which never showed it.
        collectProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 117:
            // A list reply sets loadingSuccess. This ends the loading guard the list listener
            // checks.
            state = PageState.loadingSuccess;
            // If parsing gives null, the outer else branch below treats the reply like a failure,
            // but without a toast.
            responseCollect = JsonUtil.getCollection(String.valueOf(qr.result));
            if (responseCollect != null) {
                int result = responseCollect.getResult();
                String message = responseCollect.getMsg();
                if (result == 0) {
                    ArrayList<CollectData> list = responseCollect.getData();
                    if (list != null && list.size() > 0) {
                        // A refresh replaces the list. An empty refresh is handled below.
                        if (isReFresh) {
                            mList.clear();
                            isReFresh = false;
                        }
                        // New rows are appended, so load-more pages follow each other in server
                        // order.
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                        xlistview.setVisibility(View.VISIBLE);
                        viewNoNetwork.setVisibility(View.GONE);
                        viewNoRespones.setVisibility(View.GONE);
                    } else {
                        // An empty first page on the initial load, a retry or a refresh means
                        // nothing is collected. Otherwise load-more has run past the last page.
                        if (pageNum == 1) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            isReFresh = false;
                            xlistview.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.VISIBLE);
                            noResponeText.setText("您还没有收藏");
                        } else if (isReFresh) {
                            isReFresh = false;
                            GlobalUtil
                                    .shortToast(this, R.string.response_error);
                        } else {
                            // Undoes the increment made by onLoadMore.
                            pageNum--;
                            GlobalUtil.shortToast(this, R.string.response_no);
                        }
                    }
                } else {
                    // On a server error code, an initial load or retry shows the no-network view,
                    // a load-more steps its page back, and a refresh keeps the current rows. Every
                    // case shows the server message.
                    if (!isReFresh && pageNum == 1) {
                        xlistview.setVisibility(View.GONE);
                        viewNoNetwork.setVisibility(View.VISIBLE);
                    } else if (!isReFresh) {
                        pageNum--;
                    }
                    GlobalUtil.shortToast(MyCollectActivity.this, message);
                }
            } else if (!isReFresh && pageNum == 1) {
                xlistview.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            } else if (!isReFresh) {
                pageNum--;
            }
            // Both pull indicators are stopped whichever gesture started the request, and
            // isReFresh is cleared on every path.
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            isReFresh = false;
            break;
        case 180:// 取消收藏

            ResponseBase responseBaseCannel = JsonUtil.getLikeCollection(String
                    .valueOf(qr.result));
            if (responseBaseCannel != null) {
                int result = responseBaseCannel.getResult();
                String message = responseBaseCannel.getMsg();
                if (result == 0) {
                    // Removed by the stored object rather than by position.
                    mList.remove(mDelData);
                } else {
                    GlobalUtil.shortToast(MyCollectActivity.this, "取消收藏失败"
                            + message);
                }

            }
            // Cleared on every cancel reply so the next long press can send a new request. A reply
            // that cannot be parsed leaves the row in place.
            mDelData = null;
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        collectProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 180:
            // A failed cancel frees the slot and keeps the row.
            mDelData = null;
            break;
        case 117:
            // A list failure also ends the loading state, so a pull gesture can start a new request.
            state = PageState.loadingFailed;
            // A failed initial load or retry shows the no-network view. For a refresh or load-more
            // the rows stay, the indicators stop and an error toast is shown, and load-more also
            // steps pageNum back.
            if (!isReFresh && pageNum == 1) {
                xlistview.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            } else {// 刷新和加载更多出错的时候
                if (!isReFresh) {
                    pageNum--;
                }
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                GlobalUtil.shortToast(this, R.string.response_error);
            }
            if (isReFresh) {
                isReFresh = false;
            }
            viewNoRespones.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_btn_left:
            back();
            break;
        case R.id.network_img:
        case R.id.offline_hint:
        case R.id.retry_button:
            // Repeats the request from initDatas and shows the progress bar again. This path does
            // not check state.
            pageNum = 1;
            mHttpService.getMyCollection(token, pageNum, numPerPage,
                    117, mHandler);
            state = PageState.loading;
            collectProgressbar.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 返回
     **/
    private void back() {
        // Finishes and plays the slide-out animation instead of the default transition.
        finish();
        overridePendingTransition(R.anim.no_change_default,
                R.anim.push_left_out);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through back() for the same animation. Returning false skips the
            // superclass handling.
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
