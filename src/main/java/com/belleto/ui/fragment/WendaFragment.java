/*
 * Shows a paged list of question-and-answer entries, either the list fetched for the token passed
 * in the arguments or search results for a typed keyword, and opens a detail screen when an entry
 * is tapped. Every fetch path sends a request tagged 159 through mHttpService with mHandler:
 * resume, pull-to-refresh, load-more, the search key, the clear button and the retry views.
 * Replies come back through handleResponse or handleResponseError. The fields pageNum, isReFresh
 * and ketword, together with the inherited state field, are shared by these paths and decide
 * whether a reply replaces or extends mlist. They also decide which of the list, the empty view or
 * the no-network view is shown. handleArguments expects the arguments bundle that getInstance
 * sets.
 */
package com.belleto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.adapter.WendaListAdapter;
import com.belleto.bean.WendaBean;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseWendaList;
import com.belleto.ui.R;
import com.belleto.ui.activity.WendaDetailActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 问答
 */
@SuppressLint("ClickableViewAccessibility")
public class WendaFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private XListView listView;

    private EditText edit;

    private ImageView imgDel;

    private TextView noResponeText;

    /**
     * 1-based index of the last requested page; load-more increments it before sending, and a
     * failed load-more steps it back.
     */
    private int pageNum;

    /**
     * Page size sent with every request.
     */
    private int numPerPage = 20;

    /**
     * Set only by pull-to-refresh; tells handleResponse to clear mlist before adding, and to toast
     * instead of showing the empty view. Every reply or error for request 159 resets it.
     */
    private boolean isReFresh;

    /**
     * Trimmed search text; empty selects the token-based list, non-empty selects the search
     * request for refresh, load-more, resume and retry.
     */
    private String ketword = "";

    /**
     * Bundle key shared by getInstance and handleArguments.
     */
    private static String TOKEN = "token";

    private String token;

    private View progressbar;

    private View viewNoRespones;

    private LayoutInflater inflater;

    private TextView txtNetWorkError1, txtNetWorkError2;

    private WendaListAdapter adapter;

    /**
     * Backing list handed to the adapter; it is changed in place so notifyDataSetChanged picks up
     * the new rows.
     */
    private ArrayList<WendaBean> mlist;

    private Button btnNetworkError;

    private View viewNoNetwork;

    /**
     * Most recent parsed reply; null when parsing failed.
     */
    private ResponseWendaList response;

    /**
     * 上拉、下拉监听事件
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // A pull is ignored while any request is loading or a refresh reply is still pending.
            if (state != PageState.loading && !isReFresh) {
                if (ketword != null && ketword.length() > 0) {
                    pageNum = 1;
                    mHttpService.getMySearchWendaList(ketword, pageNum, numPerPage, 159, mHandler);
                } else {
                    pageNum = 1;
                    mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
                }
                state = PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            // Only the loading state guards this, so for example pageNum goes from 2 to 3 and page
            // 3 is requested.
            if (state != PageState.loading) {
                pageNum += 1;
                if (ketword.length() > 0) {
                    mHttpService.getMySearchWendaList(ketword, pageNum, numPerPage, 159, mHandler);
                } else {
                    mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
                }
                state = PageState.loading;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wenda, container, false);
        mHttpService = HttpService.getInstance(getActivity());
        handleArguments(getArguments());
        initView(view);
        mlist = new ArrayList<WendaBean>();
        adapter = new WendaListAdapter(getActivity(), mlist);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(xListViewListener);
        isReFresh = false;
        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the mlist index, so tapping position 1 opens
                // mlist entry 0.
                int queid = mlist.get(position-1).getQue().getQueId();
                Intent intent = new Intent(getActivity(), WendaDetailActivity.class);
                // The question id travels as a string extra under "queid".
                intent.putExtra("queid", String.valueOf(queid));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edit.getText().length() > 0) {
                    imgDel.setVisibility(View.VISIBLE);
                } else {
                    imgDel.setVisibility(View.GONE);
                }
                // Mirrors the delete icon's visibility onto a second delete view found in the
                // fragment's root view.
                getView().findViewById(R.id.wenda_search_delete_word).setVisibility(imgDel.getVisibility());
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the soft keyboard before starting the search.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The new keyword then drives later refresh, load-more and retry calls; the
                    // page-1 reply replaces mlist in handleResponse.
                    ketword = edit.getText().toString().trim();
                    pageNum = 1;
                    mHttpService.getMySearchWendaList(ketword, pageNum, numPerPage, 159, mHandler);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Fetches page 1 of the current source and shows the progress bar until handleResponse or
     * handleResponseError hides it.
     */
    private void initData() {
        pageNum = 1;
        if (ketword.length() > 0) {
            mHttpService.getMySearchWendaList(ketword, pageNum, numPerPage, 159, mHandler);
        } else {
            mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
        }
        state = PageState.loading;
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the current source (search results while a keyword is set,
        // otherwise the user's own list), and that reply replaces whatever the list was showing.
        initData();
    }

    private void handleArguments(Bundle bundle) {
        // Reads the token stored by getInstance; the bundle itself is not checked for null.
        token = bundle.getString(TOKEN);
    }

    private void initView(View view) {
        inflater = LayoutInflater.from(mActivity);
        listView = (XListView) view.findViewById(R.id.wenda_xlistview);
        edit = (EditText) view.findViewById(R.id.wenda_searchview);
        imgDel = (ImageView) view.findViewById(R.id.wenda_search_delete);
        progressbar = view.findViewById(R.id.wenda_progressbar);
        viewNoRespones = view.findViewById(R.id.wenda_no_respones);
        noResponeText = (TextView) view.findViewById(R.id.no_respone_text);
        viewNoNetwork = view.findViewById(R.id.wenda_no_network);
        btnNetworkError = (Button) view.findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
        // All content views start hidden; handleResponse and handleResponseError decide which one
        // to reveal.
        progressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // The retry views and the delete icon all route to onClick.
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);
        imgDel.setOnClickListener(this);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // msg.obj carries the queued request, whose requestId tells which call replied and whose
        // result holds the raw body.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 159:
            progressbar.setVisibility(View.GONE);
            state = PageState.loadingSuccess;
            // The body is parsed as a string; a null response means it could not be parsed.
            response = JsonUtil.getWendaList(String.valueOf(qr.result));
            if (response != null) {
                int result = response.getResult();
                String message = response.getMsg();
                // A result of 0 is treated as success; any other value shows the server message as
                // a toast.
                if (result == 0) {
                    ArrayList<WendaBean> list = response.getData();
                    if (list != null && list.size() > 0) {
                        // A page-1 reply or a refresh reply clears mlist first; a load-more reply,
                        // for example page 3, is appended after the rows already shown.
                        if (isReFresh || pageNum == 1) {
                            mlist.clear();
                            isReFresh = false;
                        }
                        mlist.addAll(list);
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        viewNoNetwork.setVisibility(View.GONE);
                        viewNoRespones.setVisibility(View.GONE);
                    } else {
                        // An empty page is handled in three ways. On a first load it shows the
                        // empty view with its text. After a refresh it shows an error toast. After
                        // a load-more it shows the response_no toast, and pageNum keeps its
                        // incremented value.
                        if (!isReFresh && pageNum == 1) {
                            listView.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.GONE);
                            viewNoRespones.setVisibility(View.VISIBLE);
                            noResponeText.setText("暂时还没有问答");
                        } else if (isReFresh) {
                            isReFresh = false;
                            GlobalUtil.shortToast(mActivity, R.string.response_error);
                        } else {
                            GlobalUtil.shortToast(getActivity(), R.string.response_no);
                        }
                    }
                } else {
                    // The no-network view replaces the list only when no rows could have been
                    // shown yet, that is on a first page that is not a refresh.
                    if (!isReFresh && pageNum == 1) {
                        listView.setVisibility(View.GONE);
                        viewNoNetwork.setVisibility(View.VISIBLE);
                    }
                    GlobalUtil.shortToast(mActivity, message);
                }
            } else if (!isReFresh && pageNum == 1) {
                listView.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            }
            // Both pull indicators are stopped on every reply, whichever branch ran.
            isReFresh = false;
            listView.stopRefresh();
            listView.stopLoadMore();
            break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 159:
            // A first-page failure shows the no-network view. Otherwise a failed load-more rolls
            // pageNum back, for example from 3 to 2, so the next pull asks for page 3 again.
            if (!isReFresh && pageNum == 1) {
                listView.setVisibility(View.GONE);
                viewNoNetwork.setVisibility(View.VISIBLE);
            } else {
                if (!isReFresh) {
                    pageNum -= 1;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                GlobalUtil.shortToast(mActivity, R.string.response_error);
            }
            if (isReFresh) {
                isReFresh = false;
            }

            // Marks the failure so the refresh and load-more guards accept the next attempt.
            state = PageState.loadingFailed;
            progressbar.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Clearing the search empties the keyword and reloads page 1 of the token-based list.
        case R.id.wenda_search_delete:
            edit.setText("");
            ketword = "";
            pageNum = 1;
            mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
            state = PageState.loading;
            progressbar.setVisibility(View.VISIBLE);
            break;
        // The three retry views share one handler that refetches page 1 of whichever source
        // ketword selects.
        case R.id.network_img:
        case R.id.offline_hint:
        case R.id.retry_button:
            pageNum = 1;
            if (ketword.length() > 0) {
                mHttpService.getMySearchWendaList(ketword, pageNum, numPerPage, 159, mHandler);
            } else {
                mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
            }
            state = PageState.loading;
            progressbar.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

    }

    /**
     * Factory that stores the ticket under the TOKEN key, which handleArguments reads in
     * onCreateView.
     */
    public static WendaFragment getInstance(String ticket) {
        WendaFragment fragment = new WendaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, ticket);
        fragment.setArguments(bundle);
        return fragment;
    }

}
