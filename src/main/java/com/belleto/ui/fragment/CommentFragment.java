/*
 * Shows the current user's comments in a paged XListView, fetched through HttpService.getMyComment
 * with request id 114, 20 items per page, and the token from the arguments bundle. onCreateView
 * obtains the HttpService, and initView then wires the views and adapter, reads the token and
 * requests page 1. Results return through handleResponse and handleResponseError. pageNum,
 * isReFresh and the inherited state field are shared by the pull listener, the retry click handler
 * and both response handlers. Together they decide whether a result replaces the list, extends it,
 * or swaps it for the empty or retry view.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.CommentAdapter;
import com.belleto.bean.CommentData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseComment;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key written by getInstance and read back by handleArguments.
     */
    private static String TOKEN = "token";
    private int numPerPage = 20;

    private View progressbar,viewNoRespones,viewNoNetwork;
    private TextView noResponeText,txtNetWorkError1, txtNetWorkError2;
    private Button btnNetworkError;
    private XListView xlistview;

    private HttpService mHttpService;
    /**
     * Set by onRefresh so that the next non-empty success clears mList first; it is cleared after
     * every response or error for id 114.
     */
    private boolean isReFresh;
    private int pageNum;
    private ResponseComment responseComment;
    private CommentAdapter adapter;
    private String token;


    private ArrayList<CommentData> mList;

    /**
     * Puts the token in the arguments so it survives re-creation of the fragment.
     */
    public static CommentFragment getInstance(String ticket){
        CommentFragment commentFrgament = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, ticket);
        commentFrgament.setArguments(bundle);
        return commentFrgament;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        // The service must exist before initView, which sends the first request.
        mHttpService = HttpService.getInstance(getActivity());
        initView(view);

        return view;
    }

    private void initView(View view) {

        xlistview = (XListView) view.findViewById(R.id.comment_xlistview);
        progressbar = (View) view.findViewById(R.id.comment_progressbar);
        viewNoRespones = (View) view.findViewById(R.id.view_no_respones);
        noResponeText = (TextView) view.findViewById(R.id.no_respone_text);
        viewNoNetwork = (View) view.findViewById(R.id.view_no_network);
        btnNetworkError = (Button) view.findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);

        progressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        xlistview.setVisibility(View.GONE);

        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);

        mList = new ArrayList<CommentData>();
        adapter = new CommentAdapter(getActivity(), mList);
        xlistview.setAdapter(adapter);
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(xListViewListener);

        // The token must be read before getDatas, which sends it; setting isReFresh to false
        // afterwards matches the field's default value.
        handleArguments(getArguments());
        getDatas();
        isReFresh = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void handleArguments(Bundle arguments) {
        token = arguments.getString(TOKEN);
    }

    private void getDatas() {

        // Initial load: page 1 is requested, the loading state blocks pull gestures, and the
        // spinner is shown.
        pageNum = 1;
        mHttpService.getMyComment(token, pageNum, numPerPage, 114,mHandler);
        state = PageState.loading;
        progressbar.setVisibility(View.VISIBLE);

    }
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Every response, for any id, ends the loading state and hides the spinner before parsing.
        state = PageState.loadingSuccess;
        progressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 114:
                responseComment = JsonUtil.getComment(String.valueOf(qr.result));
                // A first-page response that cannot be parsed shows the retry view; the pull
                // indicators are stopped below in every case.
                if (responseComment != null) {
                    int result = responseComment.getResult();
                    String message = responseComment.getMsg();
                    // A result of 0 with non-empty data appends, after a clear on refresh. An
                    // empty first page shows the empty-state text, while an empty refresh or later
                    // page only shows a toast.
                    if (result == 0) {
                        ArrayList<CommentData> list = responseComment.getData();
                        if (list != null && list.size() > 0) {
                            if (isReFresh) {
                                mList.clear();
                                isReFresh = false;
                            }
                            mList.addAll(list);
                            adapter.notifyDataSetChanged();
                            xlistview.setVisibility(View.VISIBLE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.GONE);
                        } else if (isReFresh == false && pageNum == 1) {
                            xlistview.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.VISIBLE);
                            noResponeText.setText("您还没有评论");
                        } else if (isReFresh) {
                            isReFresh = false;
                            GlobalUtil.shortToast(getActivity(), R.string.response_error);
                        } else {
                            GlobalUtil.shortToast(getActivity(), R.string.response_no);
                        }
                    } else {
                        // A server failure of the initial page shows the retry view; the server
                        // message is toasted in either case.
                        if (isReFresh == false && pageNum == 1) {
                            xlistview.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.VISIBLE);
                        }
                        GlobalUtil.shortToast(getActivity(), message);

                    }
                } else if (isReFresh == false && pageNum == 1) {
                    xlistview.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                }

                // isReFresh is reset whichever branch ran, so a refresh that failed or came back
                // empty cannot make a later load-more clear the list.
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
        state = PageState.loadingFailed;
        progressbar.setVisibility(View.GONE);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 114:
                // A failed initial load shows the retry view; failures of a refresh or a later
                // page keep the list and only stop the indicators and toast.
                if (isReFresh == false && pageNum == 1) {
                    xlistview.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);

                } else {
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    // A failed later page rolls pageNum back so the next load-more asks for the
                    // same page again: if page 3 fails, pageNum returns to 2 and the next pull
                    // requests 3 again. A failed refresh leaves pageNum at 1.
                    if (pageNum > 1)
                        pageNum--;
                    GlobalUtil.shortToast(getActivity(), R.string.response_error);
                }
                if (isReFresh)
                    isReFresh = false;
                viewNoRespones.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh runs only when idle and not already refreshing; pageNum resets to 1, and
            // unlike the initial load the spinner is not shown.
            if (state != PageState.loading && isReFresh == false) {
                pageNum = 1;
                mHttpService.getMyComment(token, pageNum, numPerPage, 114, mHandler);
                state = PageState.loading;
                isReFresh = true;

            }
        }

        @Override
        public void onLoadMore() {

            // Load-more runs only when no request is pending; pageNum is increased before sending,
            // so the response handler sees the number of the requested page.
            if (state != PageState.loading) {
                pageNum++;

                mHttpService.getMyComment(token, pageNum, numPerPage,114, mHandler);
                state = PageState.loading;
            }

        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.network_img:
            case R.id.offline_hint:
            case R.id.retry_button:
                // Retry reloads page 1 without setting isReFresh, so a success appends to mList as
                // it stands, and the page-1 empty and failure branches apply.
                pageNum = 1;
                mHttpService.getMyComment(token, pageNum, numPerPage, 114, mHandler);
                state = PageState.loading;
                progressbar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
