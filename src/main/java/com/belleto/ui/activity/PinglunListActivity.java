/*
 * Shows a paged list of comments for one source item, given by the srcId and type extras, and lets
 * a logged-in user post a new comment or, for type "3", answer an existing one. Every network call
 * goes through HttpService with a request id: 172 for a list page and 167 for a post. Replies come
 * back through handleResponse or handleResponseError, which switch on that id. The inherited state
 * field is set to loading before each request, which keeps pull-to-refresh and load-more from
 * starting while one is pending. pageNum and isReFresh tell the reply handler whether to replace
 * the list, append to it, or step the page back.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.PinglunListAdapter;
import com.belleto.bean.CommentData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBlogsComment;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.SendCommentView;
import com.belleto.widget.XListView;

import java.util.ArrayList;

/**
 * 评论列表
 */

public class PinglunListActivity extends BaseActivity implements View.OnClickListener {
    private XListView xlistview;
    private ResponseMyBlogsComment responseCommentList;
    private View fansProgressbar;
    private TextView btnBack, textView, tvRight;
    private View viewNoRespones, viewNoNetwork;
    private TextView noResponeText;
    private TextView txtNetWorkError1, txtNetWorkError2;
    private Button btnNetworkError;

    /**
     * 1-based page index of the latest list request. Load-more raises it before asking, and the
     * reply handlers lower it again when that page comes back empty or fails.
     */
    private int pageNum;
    /**
     * Page size sent with every list request.
     */
    private int numPerPage = 20;
    private PinglunListAdapter adapter;

    /**
     * Passed to the adapter at creation and never reassigned afterwards. It is only cleared or
     * appended to in place, each time followed by notifyDataSetChanged.
     */
    private ArrayList<CommentData> blogsCommList = new ArrayList<>();
    private HttpService mHttpService;
    private String token;
    /**
     * True while a reload from page 1 is pending. The next non-empty list reply clears the rows
     * before appending, and every list reply or list error sets it back to false.
     */
    private boolean isReFresh;
    private String srcId; //博客id，教案id
    private String type;  //评论类型
    /**
     * Popup input for comment text; its send callback hands the text to inComment.
     */
    private SendCommentView mSendCommentView;
    /**
     * Parent id sent with a new comment. The write button sets it to "0", and the reply listener
     * sets it to the tapped comment's id; both set it just before showing the popup.
     */
    private String mComId;//被评论的id，默认为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglunlist);
        Intent intent = getIntent();


        // srcId arrives as an int extra but is kept as a String for the request calls. Without the
        // extra it stays null.
        if (intent.hasExtra("srcId")) {
            srcId = String.valueOf(intent.getIntExtra("srcId", 0));
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        mHttpService = HttpService.getInstance(this);
        token = PreferenceUtil.getString(this, "token", "");
        // Must run before the adapter is attached and before initDatas, since both use views it
        // looks up.
        assignViews();
        adapter = new PinglunListAdapter(this, blogsCommList,type);
        xlistview.setAdapter(adapter);
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(xListViewListener);

        // Requests the first page; its reply lands in handleResponse under id 172.
        initDatas();
        isReFresh = false;
        // Replying to a single comment is wired only for type "3"; other types give the adapter no
        // listener.
        if (type.equals("3")){
            adapter.setSendParentCommentListener(new PinglunListAdapter.SendParentCommentListener() {
                @Override
                public void sendValue(String userName,String comId) {
                    // Login is checked at tap time. A user who is not logged in is sent to
                    // NewLoginActivity instead of seeing the popup.
                    boolean isLogin = PreferenceUtil.getBoolean(PinglunListActivity.this, "isLogin", false);
                    if (isLogin) {
                        mComId=comId;
                        mSendCommentView.setValue(userName);
                        mSendCommentView.showAtLocation((View) findViewById(R.id.pinglist_xlistview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        mSendCommentView.setOutsideTouchable(false);
                    } else {
                        Intent intent = new Intent(PinglunListActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                    }
                }
            });
        }
    }

    /**
     * Starts with the progress bar and every content view hidden; initDatas then shows the
     * progress bar. The three retry views, back and write all route to onClick, and the popup's
     * send goes to inComment.
     */
    private void assignViews() {

        xlistview = (XListView) findViewById(R.id.pinglist_xlistview);
        fansProgressbar = findViewById(R.id.pinglist_progressbar);
        viewNoRespones = findViewById(R.id.view_no_respones);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        tvRight = (TextView) findViewById(R.id.topbar_btn_Right);
        noResponeText = (TextView) findViewById(R.id.no_respone_text);
        viewNoNetwork = findViewById(R.id.view_no_network);
        btnNetworkError = (Button) findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
        fansProgressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        xlistview.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        btnBack.setText("返回");
        textView.setText("评论");
        tvRight.setText("写评论");
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mSendCommentView = new SendCommentView(this);
        mSendCommentView.setSendCommentListener(new SendCommentView.SendCommentListener() {
            @Override
            public void sendValue(String content) {
                inComment(content);
            }
        });
    }

    /**
     * 评论
     */
    private void inComment(String conent){
        // Posts under request id 167 with the current mComId as parent. The 167 branch of
        // handleResponse reloads page 1 on success.
        mHttpService.inComment(token,conent,mComId,srcId,type,167,mHandler);
    }
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Ignored while any request is loading or a refresh is already pending. Otherwise it
            // restarts from page 1 and marks isReFresh so that the reply replaces the list.
            if (state != PageState.loading) {
                if (!isReFresh) {
                    pageNum = 1;
                    mHttpService.getBlogsCommentList(token, srcId, type, pageNum, numPerPage, 172, mHandler);
                    state = PageState.loading;
                    isReFresh = true;
                }
            }
        }

        @Override
        public void onLoadMore() {
            if (state != PageState.loading) {
                // pageNum rises before the request. If page 3 comes back empty or fails, the
                // handlers drop it back to 2, so the next pull asks for page 3 again.
                pageNum++;
                mHttpService.getBlogsCommentList(token, srcId,type, pageNum, numPerPage, 172, mHandler);
                state = PageState.loading;
            }
        }
    };

    /**
     * Does not set isReFresh. The handlers therefore treat pageNum 1 with isReFresh false as a
     * first load and show full-screen empty or no-network views rather than toasts.
     */
    private void initDatas() {
        pageNum = 1;
        mHttpService.getBlogsCommentList(token, srcId, type, pageNum, numPerPage, 172, mHandler);
        state = PageState.loading;
        fansProgressbar.setVisibility(View.VISIBLE);

    }

    /**
     * A list reply marks the page as loaded. After a successful post, the branch starts a
     * reload and sets the state to loading.
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The progress bar is hidden for every reply, whatever its request id.
        fansProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int requestId = qr.requestId;
        switch (requestId) {
            case 167://发表评论
                // A reply that does not parse shows nothing to the user.
                ResponseBase responseBaseComment = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (null!=responseBaseComment){
                    int comResult=responseBaseComment.getResult();
                    String comMsg=responseBaseComment.getMsg();
                    if (comResult==0){
                        GlobalUtil.shortToast(this,"评论成功");
                        // Mirrors onRefresh: starting at page 1 with isReFresh set makes the new
                        // list replace the old rows, and scrolling to 0 brings the top rows into
                        // view.
                        pageNum=1;
                        mHttpService.getBlogsCommentList(token,srcId,type,pageNum,numPerPage,172,mHandler);
                        state=PageState.loading;
                        isReFresh=true;
                        xlistview.smoothScrollToPosition(0);
                    }else {
                        GlobalUtil.shortToast(this, "评论失败"+comMsg);
                    }
                }
                break;
            case 172://评论列表
                responseCommentList = JsonUtil.getBlogsCommentList(String.valueOf(qr.result));
                // Set before the null check, so even an unparsable reply lets refresh and
                // load-more request again.
                state = PageState.loadingSuccess;
                if (null != responseCommentList) {
                    int result = responseCommentList.getResult();
                    String msg2 = responseCommentList.getMsg();
                    if (result == 0) {
                        ArrayList<CommentData> commentDatas = responseCommentList.getData();
                        if (null != commentDatas && commentDatas.size() > 0) {
                            // Rows are cleared only when a refresh brings data, so a refresh that
                            // returns nothing keeps the old rows.
                            if (isReFresh) {
                                blogsCommList.clear();
                                isReFresh = false;
                            }
                            blogsCommList.addAll(commentDatas);
                            adapter.notifyDataSetChanged();
                            xlistview.setVisibility(View.VISIBLE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.GONE);
                        } else {
                            // There are three empty-page cases. A first load shows the 没有评论
                            // placeholder; a refresh shows an error toast and keeps the list; a
                            // load-more steps pageNum back and toasts response_no.
                            if (!isReFresh && pageNum == 1) {
                                xlistview.setVisibility(View.GONE);
                                viewNoNetwork.setVisibility(View.GONE);
                                viewNoRespones.setVisibility(View.VISIBLE);
                                noResponeText.setText("没有评论");
                            } else if (isReFresh) {
                                isReFresh = false;
                                GlobalUtil.shortToast(this, R.string.response_error);
                            } else {
                                pageNum--;
                                GlobalUtil.shortToast(this, R.string.response_no);
                            }
                        }
                    } else {
                        // A server-side failure on first load swaps the list for the no-network
                        // view. In all other cases it toasts the server message.
                        if (!isReFresh && pageNum == 1) {
                            xlistview.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.VISIBLE);
                        }
                        if (!isReFresh && pageNum > 1) {
                            pageNum--;
                        }
                        GlobalUtil.shortToast(this, msg2);
                    }
                } else if (!isReFresh && pageNum == 1) {
                    xlistview.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                } else if (!isReFresh && pageNum > 1) {
                    pageNum--;
                }
                // isReFresh is cleared on every path. Both pull indicators are stopped, whichever
                // one started the request.
                isReFresh = false;
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                break;
            default:
                break;
        }
    }


    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        fansProgressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int requestId = qr.requestId;
        switch (requestId) {

            case 172:
                state = PageState.loadingFailed;
                // A failed first load swaps the list for the no-network view, whose three
                // clickable parts retry. Any other failure keeps the rows and shows a toast.
                if (!isReFresh && pageNum == 1) {
                    xlistview.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    GlobalUtil.shortToast(this, R.string.response_error);
                }
                if (!isReFresh && pageNum > 1) {
                    pageNum--;
                }
                if (isReFresh) {
                    isReFresh = false;
                }
                viewNoRespones.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.network_img:
            case R.id.offline_hint:
            case R.id.retry_button:
                // Retry restarts at page 1 without isReFresh, so the handlers treat it as a first
                // load again.
                pageNum = 1;
                mHttpService.getBlogsCommentList(token, srcId,type, pageNum, numPerPage, 172, mHandler);
                state = PageState.loading;
                fansProgressbar.setVisibility(View.VISIBLE);
                break;
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.topbar_btn_Right:
                boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
                if (isLogin) {
                    // "0" and an empty prefill mark a top-level comment rather than a reply.
                    mComId="0";
                    mSendCommentView.setValue("");
                    mSendCommentView.showAtLocation((View) findViewById(R.id.pinglist_xlistview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mSendCommentView.setOutsideTouchable(false);
                }else {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes with the exit animation. Both the top-bar button and the back key use it.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through back() so that it gets the same exit animation as the
        // top-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
