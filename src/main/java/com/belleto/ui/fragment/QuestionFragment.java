/*
 * Shows a paged list of question-and-answer entries fetched over HTTP with the token from the
 * fragment's arguments, plus a progress indicator, an empty panel, an offline panel with retry,
 * and load-more paging. onCreateView builds the views and the list, then initData requests page 1
 * under request id 159. The inherited handler delivers replies to handleResponse or
 * handleResponseError. These share pageNum, isReFresh and the inherited state field to decide
 * whether rows are replaced or appended and which panel is visible. Scroll position is reported as
 * a top/not-top flag to an optional onTopListener.
 */
package com.belleto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.adapter.WendaListAdapter;
import com.belleto.bean.WendaBean;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseWendaList;
import com.belleto.ui.R;
import com.belleto.ui.activity.WendaDetailActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AbsListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

public class QuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys written by getInstance and read back by handleArguments, so both sides must use
     * the same strings.
     */
    private static String TOKEN = "token";
    private static String USERID = "userid";
    private ResponseWendaList response;
    private View view;
    private XListView listView;
    private RelativeLayout searchRela;
    private ArrayList<WendaBean> mlist;

    private String token;
    private int userid;
    private WendaListAdapter adapter;
    /**
     * One-based index of the last requested page. Load-more increments it before sending, and a
     * failed later page decrements it, so a failed page 3 leaves it at 2 and the next load-more
     * asks for 3 again.
     */
    private int pageNum;
    private int numPerPage = 20;
    private View progressbar;
    private View viewNoRespones;
    private TextView noResponeText;
    private View viewNoNetwork;
    private Button btnNetworkError;

    private TextView txtNetWorkError1;
    private TextView txtNetWorkError2;

    /**
     * When true, a non-empty successful reply replaces the rows instead of appending; each reply
     * handler resets it to false.
     */
    private boolean isReFresh;
    /**
     * Last flag passed to onTopListener; true means the list is scrolled fully to its top.
     */
    private boolean isTop = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wenda, container, false);
        // mHttpService must be set before initData sends the first request.
        mHttpService = HttpService.getInstance(getActivity());
        handleArguments(getArguments());
        // initView must run before initData, which shows the progress bar found here.
        initView(view);
        mlist = new ArrayList<WendaBean>();

        adapter = new WendaListAdapter(getActivity(), mlist);

        listView.setAdapter(adapter);
        // Only load-more is enabled; pull-to-refresh is off, matching the empty onRefresh below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.isRefresh(false);
        listView.isLoadMore(true);
        listView.setXListViewListener(xListViewListener);
        initData();
        isReFresh = false;

        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the list header
                int queid = mlist.get(position - 1).getQue().getQueId();
                // The detail screen receives the question id as a string extra under "queid".
                Intent intent = new Intent(getActivity(), WendaDetailActivity.class);
                intent.putExtra("queid", String.valueOf(queid));

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
            }
        });

        listView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onTopListener != null) {
                    // The list counts as at the top only when item 0 is first and its top edge is
                    // not above the list's edge; a first child with top -12 is partly scrolled
                    // off, so the flag becomes false. The callback fires on every scroll event,
                    // not only on changes.
                    if (firstVisibleItem == 0 && listView.getChildAt(0) != null
                            && listView.getChildAt(0).getTop() >= 0) {
                        isTop = true;
                        onTopListener.onCallBack(isTop);
                    } else {
                        isTop = false;
                        onTopListener.onCallBack(isTop);
                    }
                }
            }
        });
        return view;
    }

    private void initData() {
        pageNum = 1;
        // Request id 159 routes the reply to the matching case in handleResponse and
        // handleResponseError; setting state to loading makes onLoadMore ignore requests until
        // that reply arrives.
        mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
        state = com.belleto.ui.fragment.BaseFragment.PageState.loading;
        progressbar.setVisibility(View.VISIBLE);

    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.wenda_xlistview);
        searchRela = (RelativeLayout) view.findViewById(R.id.wenda_search_rela);
        progressbar = view.findViewById(R.id.wenda_progressbar);
        viewNoRespones = view.findViewById(R.id.wenda_no_respones);
        noResponeText = (TextView) view.findViewById(R.id.no_respone_text);
        viewNoNetwork = view.findViewById(R.id.wenda_no_network);
        btnNetworkError = (Button) view.findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);

        // Every panel starts hidden; the list becomes visible only once a non-empty page arrives.
        searchRela.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);

    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // msg.obj carries the request id used for dispatch and the raw result, which is parsed as
        // a string below.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {

            case 159:
                progressbar.setVisibility(View.GONE);
                state = com.belleto.ui.fragment.BaseFragment.PageState.loadingSuccess;
                response = JsonUtil.getWendaList(String.valueOf(qr.result));
                if (response != null) {
                    int result = response.getResult();
                    String message = response.getMsg();
                    // A result of 0 is treated as success; any other value shows the server's
                    // message as a toast.
                    if (result == 0) {
                        ArrayList<WendaBean> list = response.getData();
                        if (list != null && list.size() > 0) {
                            // Page 1 always replaces the rows. After a retry from page 3, pageNum
                            // returns to 1 and the old rows are cleared here instead of being
                            // duplicated.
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
                            // An empty first page shows the empty panel with its text. An empty
                            // later page only shows a toast and leaves pageNum unchanged.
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
                        // The offline panel replaces the list only for a first-page failure; a
                        // failure on a later page keeps the loaded rows visible.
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
                // Both list indicators are stopped on every outcome of this request, so the footer
                // never stays in its loading state.
                listView.stopRefresh();
                listView.stopLoadMore();
                break;

            default:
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
                // A first-page failure shows the offline panel and keeps pageNum at 1 for retry. A
                // later-page failure rolls pageNum back and only shows a toast.
                if (!isReFresh && pageNum == 1) {
                    listView.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    pageNum--;
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    GlobalUtil.shortToast(mActivity, R.string.response_error);
                }

                if (isReFresh) {
                    isReFresh = false;
                }
                state = com.belleto.ui.fragment.BaseFragment.PageState.loadingFailed;
                progressbar.setVisibility(View.GONE);

                // After any failure the list is reported as at the top, whatever its scroll
                // position.
                isTop = true;
                if (onTopListener != null) {
                    onTopListener.onCallBack(isTop);
                }
                break;

            default:
                break;
        }
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // The state guard stops a second request while one is pending, so a fast series of
            // load-more events advances pageNum only once.
            if (state != PageState.loading) {
                pageNum++;
                mHttpService
                        .getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
                state = com.belleto.ui.fragment.BaseFragment.PageState.loading;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any of the three offline-panel views restarts loading from page 1 and shows the
            // progress bar.
            case R.id.retry_button: // 刷新
            case R.id.network_img: // 刷新
            case R.id.offline_hint: // 刷新
                pageNum = 1;
                mHttpService.getMyWendaList(token, pageNum, numPerPage, 159, mHandler);
                state = PageState.loading;
                progressbar.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void handleArguments(Bundle bundle) {
        // This assumes the arguments bundle exists, as it does when the fragment is created
        // through getInstance.
        token = bundle.getString(TOKEN);
        userid = bundle.getInt(USERID);
    }

    /**
     * The ticket is stored under the token key and later sent with every list request.
     */
    public static QuestionFragment getInstance(String ticket, int userid) {
        QuestionFragment mFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, ticket);
        bundle.putInt(USERID, userid);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private onListViewGetTop onTopListener;

    /**
     * The listener may stay null; the scroll and error paths check it before calling.
     */
    public void setOnTopListener(onListViewGetTop onTop) {
        onTopListener = onTop;
    }

}
