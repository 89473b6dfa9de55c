/*
 * Shows the user's credit records in a paged pull-to-refresh list. The initial load, retry,
 * refresh and load-more all send request id 116 to the same handler, and the replies are told
 * apart only by isReFresh and pageNum. The inherited state field blocks new pulls while a request
 * is loading. handleResponse and handleResponseError set state for any reply before checking its
 * id. pageNum moves up before a load-more request and is stepped back when that page is empty or
 * fails, so the next pull retries the same page.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.CreditsAdapter;
import com.belleto.bean.Credits;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCredits;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class MyCreditsActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack, textView, noResponeText, txtNetWorkError1,
            txtNetWorkError2;
    private XListView creditsXlistview;
    private Button btnNetworkError;
    /** 进度条 */
    private View creditsProgressbar, viewNoRespones, viewNoNetwork;
    /** 判断是否正在刷新 **/
    private boolean isReFresh;
    /** 每页多少数量 **/
    private int numPerPage = 20;
    /** 当前页数 **/
    private int pageNum;

    /**
     * Read once in onCreate from preferences, with an empty default, and sent with every list
     * request.
     */
    private String token;// 登录令牌

    /** 下拉刷新与加载更多 */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Refresh is ignored while a request is loading or another refresh is pending. It
            // restarts at page 1 and keeps the old rows visible until the reply arrives.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.getMyCredits(token, pageNum, numPerPage,
                        116, mHandler);
                state = PageState.loading;
                isReFresh = true;// 正在刷新
            }
        }

        @Override
        public void onLoadMore() {
            // Example: with two pages shown, pageNum goes from 2 to 3 here. An empty or failed
            // reply returns it to 2.
            if (state != PageState.loading) {
                pageNum++;
                mHttpService.getMyCredits(token, pageNum, numPerPage,
                        116, mHandler);
                state = PageState.loading;
            }
        }
    };
    private CreditsAdapter adapter;
    private ResponseCredits responseCredits;
    /**
     * Passed to the adapter in onCreate. Each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Credits> mList;
    private HttpService mHttpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycredits);
        mHttpService = HttpService.getInstance(this);
        token = PreferenceUtil
                .getString(MyCreditsActivity.this, "token", "");
        assignViews();
        mList = new ArrayList<Credits>();
        adapter = new CreditsAdapter(this,mList);
        creditsXlistview.setAdapter(adapter);
        creditsXlistview.setPullLoadEnable(true);
        creditsXlistview.setPullRefreshEnable(true);
        creditsXlistview.setXListViewListener(xListViewListener);
        // initDatas shows creditsProgressbar and uses mHttpService, so it must run after
        // assignViews and getInstance.
        initDatas();// 获取网络数据
        // The first load is a non-refresh load, so an empty or failed reply shows a placeholder
        // view instead of a toast.
        isReFresh = false;
    }

    /** 初始化控件 **/
    private void assignViews() {
        creditsXlistview = (XListView) findViewById(R.id.credits_xlistview);
        creditsProgressbar = findViewById(R.id.credits_progressbar);
        viewNoRespones = findViewById(R.id.view_no_respones);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        noResponeText = (TextView) findViewById(R.id.no_respone_text);
        viewNoNetwork = findViewById(R.id.view_no_network);
        btnNetworkError = (Button) findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
        // Everything starts hidden. The list appears only when a page with rows arrives.
        creditsProgressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        creditsXlistview.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        btnBack.setText(R.string.txt_tab_mine);
        textView.setText(R.string.txt_personal_xuefen);
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * Starts the first page load. The progress bar it shows is hidden by whichever handler
     * receives the reply.
     */
    private void initDatas() {
        pageNum = 1;
        mHttpService.getMyCredits(token, pageNum, numPerPage,
                116, mHandler);
        state = PageState.loading;
        creditsProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Set for every reply before the id is checked. This ends the loading guard the pull
        // listener tests.
        state = PageState.loadingSuccess;
        creditsProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 116:
            // If parsing gives null, the outer else branch below treats the reply like a failure,
            // but without a toast.
            responseCredits = JsonUtil.getCredits(String.valueOf(qr.result));
            if (responseCredits != null) {
                int result = responseCredits.getResult();
                String message = responseCredits.getMsg();
                if (result == 0) {
                    ArrayList<Credits> list = responseCredits.getData();
                    if (list != null && list.size() > 0) {
                        // A refresh drops the old rows only when the new first page has rows. New
                        // rows are then appended in server order.
                        if (isReFresh) {
                            mList.clear();
                            isReFresh = false;
                        }
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                        creditsXlistview.setVisibility(View.VISIBLE);
                        viewNoNetwork.setVisibility(View.GONE);
                        viewNoRespones.setVisibility(View.GONE);
                    } else {
                        // An empty first page on initial load or retry shows the no-credits view.
                        // An empty refresh keeps the current rows and shows an error toast. An
                        // empty load-more page steps pageNum back, for example from 3 to 2, and
                        // shows the no-more toast.
                        if (!isReFresh && pageNum == 1) {
                            creditsXlistview.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.VISIBLE);
                            noResponeText.setText("您还没有学分");
                        } else if (isReFresh) {
                            isReFresh = false;
                            GlobalUtil
                                    .shortToast(this, R.string.response_error);
                        } else {
                            pageNum--;
                            GlobalUtil.shortToast(this, R.string.response_no);
                        }
                    }
                } else {
                    // On a server error code, an initial load or retry shows the no-network view,
                    // a load-more steps its page back, and a refresh keeps its rows. Every case
                    // shows the server message.
                    if (!isReFresh && pageNum == 1) {
                        creditsXlistview.setVisibility(View.GONE);
                        viewNoNetwork.setVisibility(View.VISIBLE);
                    } else if (!isReFresh) {
                        pageNum--;
                    }
                    GlobalUtil.shortToast(MyCreditsActivity.this, message);
                }
            } else if (!isReFresh && pageNum == 1) {
                creditsXlistview.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            } else if (!isReFresh) {
                pageNum--;
            }
            // Both indicators are stopped whichever gesture started the request, and isReFresh is
            // cleared on every path.
            creditsXlistview.stopRefresh();
            creditsXlistview.stopLoadMore();
            isReFresh = false;
            break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        creditsProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 116:
            // A failed initial load or retry shows the no-network view. For a refresh or load-more
            // the rows stay, the indicators stop and an error toast is shown, and load-more also
            // steps pageNum back.
            if (!isReFresh && pageNum == 1) {
                creditsXlistview.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            } else {// 刷新和加载更多出错的时候
                if (!isReFresh) {
                    pageNum--;
                }
                creditsXlistview.stopRefresh();
                creditsXlistview.stopLoadMore();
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
            mHttpService.getMyCredits(token, pageNum, numPerPage,
                    116, mHandler);
            state = PageState.loading;
            creditsProgressbar.setVisibility(View.VISIBLE);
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
