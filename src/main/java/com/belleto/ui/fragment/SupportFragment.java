/*
 * Shows a paged, pull-to-refresh list of support entries for the token passed in through
 * getInstance. initView wires up the list and the status views, reads the token and sends the
 * first page request with id 115. The reply comes back through mHandler and lands in
 * handleResponse or handleResponseError, which use pageNum and isReFresh to decide whether to
 * fill, replace or append the list, or to show the empty or no-network view. The retry views,
 * pull-down refresh and pull-up load more all send the same request, and state stops the pull
 * handlers from starting a second request while one is loading.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.SupportAdapter;
import com.belleto.bean.SupportData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseSupport;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class SupportFragment extends BaseFragment implements View.OnClickListener {

	private XListView xlistview;
	private ArrayList<SupportData> mList;
	private SupportAdapter adapter;
	private HttpService mHttpService;
	private View viewNoRespones, viewNoNetwork;
	private View progressbar;
	private Button btnNetworkError;
	private TextView txtNetWorkError1, txtNetWorkError2, noResponeText;
	private ResponseSupport responseSupport;
	private static String TOKEN = "token";
	private String token;
	/**
	 * Page being requested, starting at 1. onLoadMore raises it before sending, and a failed load
	 * more lowers it again.
	 */
	private int pageNum;
	/**
	 * True while a pull-down refresh is pending, so the next non-empty page replaces mList instead
	 * of being appended. Each response and error path clears it.
	 */
	private boolean isReFresh;
	private int numPerPage = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_support, container, false);
		mHttpService = HttpService.getInstance(getActivity());
		initView(view);
		return view;
	}

	private void initView(View view) {
		xlistview = (XListView) view.findViewById(R.id.support_xlistview);
		progressbar = (View) view.findViewById(R.id.support_progressbar);

		viewNoRespones = (View) view.findViewById(R.id.view_no_respones);
		noResponeText = (TextView) view.findViewById(R.id.no_respone_text);

		viewNoNetwork = (View) view.findViewById(R.id.view_no_network);
		btnNetworkError = (Button) view.findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
		// All status views start hidden. The response and error handlers later choose among the
		// list, the empty view and the no-network view.
		progressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);
		xlistview.setVisibility(View.GONE);
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);

		// mList is shared with the adapter, so handleResponse changes it in place and then calls
		// notifyDataSetChanged instead of building a new adapter.
		mList = new ArrayList<SupportData>();
		adapter = new SupportAdapter(getActivity(), mList);
		xlistview.setAdapter(adapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(xListViewListener);

		// Needs the arguments Bundle set by getInstance, because handleArguments reads the token
		// from it.
		handleArguments(getArguments());
		getDatas();
		// Cleared after the first request so that its reply is handled as an initial load, not a
		// refresh.
		isReFresh = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Stores the ticket under the "token" key, which handleArguments reads back when the view is
	 * created.
	 */
	public static SupportFragment getInstance(String ticket) {
		SupportFragment supportFragment = new SupportFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TOKEN, ticket);
		supportFragment.setArguments(bundle);
		return supportFragment;
	}

	private void handleArguments(Bundle bundle) {
		token = bundle.getString(TOKEN);
	}

	private void getDatas() {
		// Always restarts at page 1 and shows the progress bar. The pull handlers rely on the
		// list's own indicators instead.
		pageNum = 1;
		// 115 is the request id of the support list
		mHttpService.getMySupport(token, pageNum, numPerPage,
				115, mHandler);
		state = PageState.loading;
		progressbar.setVisibility(View.VISIBLE);

	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Marks loading as finished before parsing, so the pull handlers accept a new request even
		// if this reply turns out to be unusable.
		state = PageState.loadingSuccess;
		progressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 115:
			responseSupport = JsonUtil.getSupport(String.valueOf(qr.result));
			if (responseSupport != null) {
				int result = responseSupport.getResult();
				String message = responseSupport.getMsg();
				if (result == 0) {
					ArrayList<SupportData> list = responseSupport.getData();
					// For a non-empty page, a refresh drops the old rows first. Otherwise the rows
					// are appended, so a load more for page 2 adds its rows after page 1's.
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
					} else {
						// For an empty page, the first initial load shows the empty message, a
						// refresh toasts response_error, and any later page toasts response_no.
						if (!isReFresh && pageNum == 1) {
							xlistview.setVisibility(View.GONE);
							viewNoNetwork.setVisibility(View.GONE);
							viewNoRespones.setVisibility(View.VISIBLE);
							noResponeText.setText("您还没有赞");
						} else if (isReFresh) {
							isReFresh = false;
							GlobalUtil.shortToast(getActivity(),
									R.string.response_error);
						} else {
							GlobalUtil.shortToast(getActivity(),
									R.string.response_no);
						}
					}
				} else {
					// For a nonzero result, only the first initial load swaps the list for the
					// no-network view. The server's message is toasted in every case.
					if (!isReFresh && pageNum == 1) {
						xlistview.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.VISIBLE);
					}
					GlobalUtil.shortToast(getActivity(), message);
				}
			} else if (!isReFresh && pageNum == 1) {
				xlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			}
			// Runs for every id-115 reply, parsed or not, so the refresh flag and both list
			// indicators are reset whichever branch ran.
			isReFresh = false;
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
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
		case 115:
			// A failed initial load shows the no-network view. A failed refresh or load more keeps
			// the current rows and shows a toast instead.
			if (!isReFresh && pageNum == 1) {
				xlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else {
				xlistview.stopRefresh();
				xlistview.stopLoadMore();
				GlobalUtil.shortToast(getActivity(), R.string.response_error);
				if (!isReFresh) {
					// Undoes the increment from onLoadMore so the next pull-up asks for the same
					// page. For example, if page 3 fails, pageNum drops to 2 and the next load
					// more requests page 3 again.
					pageNum--;
				}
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
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			// All three retry views restart from page 1 with the progress bar, the same way
			// getDatas does.
			pageNum = 1;
			mHttpService.getMySupport(token, pageNum, numPerPage,
					115, mHandler);
			state = PageState.loading;
			progressbar.setVisibility(View.VISIBLE);
			break;
		}
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			// Ignores the pull while any request is loading or a refresh is already pending.
			if (state != PageState.loading && !isReFresh) {
				pageNum = 1;
				mHttpService.getMySupport(token, pageNum, numPerPage,
						115, mHandler);
				state = PageState.loading;
				isReFresh = true;
			}
		}

		public void onLoadMore() {
			// Checks only state, so a load more is refused while a refresh is loading, but not
			// because of isReFresh alone.
			if (state != PageState.loading) {
				pageNum++;
				mHttpService.getMySupport(token, pageNum, numPerPage,
						115, mHandler);
				state = PageState.loading;
			}
		}
	};
}
