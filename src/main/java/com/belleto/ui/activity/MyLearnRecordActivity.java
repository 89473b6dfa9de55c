/*
 * Shows the user's learning records in a pull-to-refresh XListView and lets a confirmed delete
 * remove one. onCreate reads the token from prefs, binds the shared records list to the adapter
 * and sends the first list request. Replies come back through onRequestSuccess or onRequestFailed
 * and are told apart by request code: 104 for the record list and 131 for a delete. page and
 * isRefreshing together decide whether a list reply replaces the rows, appends to them, or swaps
 * the list for the no-data or retry view. Retry taps reset to page 1 and send the same list
 * request again.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.adapter.LearnRecordAdapter;
import com.belleto.net.ApiService;
import com.belleto.net.JsonParser;
import com.belleto.net.ResponseMessage;
import com.belleto.bean.PiLearn;
import com.belleto.util.DialogUtil;
import com.belleto.util.LogUtil;
import com.belleto.util.PrefsReader;
import com.belleto.util.ToastUtil;
import com.belleto.model.http.response.ResponseBase;
import com.belleto.model.http.response.ResponsePiLearn;
import com.belleto.widget.XListView;
import com.belleto.widget.XListViewListener;

import java.util.ArrayList;

public class MyLearnRecordActivity extends BaseActivity implements View.OnClickListener {

	private XListView listView;
	View loadingView;
	private View noDataView;
	private View emptyView;
	private TextView backButton;
	private TextView titleView;
	private TextView emptyText;
	private Button retryButton;
	private TextView retryText;
	private TextView reloadText;

	/**
	 * XListView刷新监听
	 */
	private XListViewListener refreshListener = new LearnRecordRefreshListener(this);
	private LearnRecordAdapter adapter;
	/**
	 * Read once in onCreate with an empty-string default. It is sent unchanged with every list
	 * request and is not read again on retry.
	 */
	String token; // 用户标识用于请求接口传递参数
	/**
	 * The adapter holds this same list object, so it is changed in place (clear, addAll, remove)
	 * and then followed by notifyDataSetChanged.
	 */
	ArrayList<PiLearn> records;
	private ResponsePiLearn response;
	/**
	 * When true, the next non-empty list reply clears records before adding, so the rows are
	 * replaced rather than appended. It stays set after a null parse or a non-zero result code.
	 */
	boolean isRefreshing; // 是否正在刷新
	/**
	 * Set back to 1 by loadRecords and by retry taps. page == 1 with isRefreshing false marks the
	 * first load, which is the only case that swaps the list for the no-data or retry view.
	 */
	int page; // 已请求到的数据页数
	private ResponseBase baseResponse;
	int pageSize = 20; // 默认每页请求20条数据
	ApiService apiService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylearnrecord);
		apiService = ApiService.getInstance(this);
		token = PrefsReader.getString(MyLearnRecordActivity.this, "token", "");
		initViews();
		// The list and adapter are built before loadRecords, because its reply adds to records and
		// notifies the adapter.
		records = new ArrayList<PiLearn>();
		adapter = new LearnRecordAdapter(this, records);
		listView.setAdapter(adapter);
		// 设置XListView刷新相关属性
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(refreshListener);
		loadRecords();
		// With page set to 1 by loadRecords and isRefreshing false, the first reply takes the
		// first-load branches.
		isRefreshing = false;

		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * Only shows a confirm dialog and hands the row position to DeleteConfirmListener. Case 131 in
	 * onRequestSuccess removes the row once the server reports result 0.
	 */
	private void deleteRecord(int position) {
		DialogUtil.showConfirmDialog(
				MyLearnRecordActivity.this,
				"删除此条学习记录?",
				"确定",
				"取消",
				new DeleteConfirmListener(MyLearnRecordActivity.this, position));
	}

	/**
	 * Every state view starts hidden. loadRecords then shows loadingView, and the reply handlers
	 * choose which of the list, no-data or empty view to show.
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.lv_mylearnrecord);
		loadingView = findViewById(R.id.ll_loading);
		noDataView = findViewById(R.id.ll_noData);
		backButton = (TextView) findViewById(R.id.tv_header_back);
		titleView = (TextView) findViewById(R.id.tv_header_title);
		emptyText = (TextView) findViewById(R.id.tv_emptyview_hint);
		emptyView = findViewById(R.id.ll_emptyview);
		retryButton = (Button) findViewById(R.id.btn_emptyview_retry);
		retryText = (TextView) findViewById(R.id.tv_emptyview_retry);
		reloadText = (TextView) findViewById(R.id.tv_emptyview_reload);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.tv_learnrecord);
		retryButton.setOnClickListener(this);
		retryText.setOnClickListener(this);
		reloadText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Always restarts at page 1 and shows loadingView, which both reply handlers hide again.
	 */
	private void loadRecords() {
		page = 1;
		apiService.getLearnRecords(token, page, pageSize, 104, responseHandler);
		loadState = LoadState.loading;
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestSuccess(Message message) {
		// loadState and the spinner are updated before switching on the request code, so a delete
		// reply also sets loadingSuccess.
		super.onRequestSuccess(message);
		loadState = LoadState.loadingSuccess;
		loadingView.setVisibility(View.GONE);
		ResponseMessage responseMessage = (ResponseMessage) message.obj;
		switch (responseMessage.requestCode) {
			case 104 :
				// If parsing returns null on the first load, the retry view is shown. The header
				// and footer are still stopped below.
				response = JsonParser.parseLearnRecords(String
						.valueOf(responseMessage.data));
				if (response != null) {
					int result = response.getResult();
					String msg = response.getMsg();
					if (result == 0) {
						ArrayList<PiLearn> rs = response.getData();
						// For a non-empty page, a refresh replaces the rows and anything else
						// appends. For example, a second page of 20 added after the first 20 gives
						// 40 rows.
						if (rs != null && rs.size() > 0) {
							if (isRefreshing) {
								records.clear();
								isRefreshing = false;
							}
							records.addAll(rs);
							adapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							noDataView.setVisibility(View.GONE);
						} else {
							// 如果没有新数据就显示没有数据，否则就显示以前的数据
							if (!isRefreshing && page == 1) {
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								emptyText.setText("您还没有学习记录");
							} else if (isRefreshing) {
								// A refresh that returns nothing keeps the old rows and only
								// reports there is no more data. A later page that returns nothing
								// (page not 1, not refreshing) changes nothing.
								isRefreshing = false;
								ToastUtil
										.show(MyLearnRecordActivity.this,
												R.string.toast_no_more_data);
							}
						}
					} else {
						// The server returned an error code. Only the first load swaps in the
						// retry view, but the server's message is toasted in every case.
						if (!isRefreshing && page == 1) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
						ToastUtil.show(MyLearnRecordActivity.this,
								msg);
					}
				} else if (!isRefreshing && page == 1) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				// Both pull indicators are stopped for every 104 reply, a null parse included, so
				// the header or footer stops spinning after any list reply.
				listView.stopRefresh();
				listView.stopLoadMore();
				if (response != null) {
					LogUtil.debug("LearnRecord",
							response.getMsg() + response.getResult());
				}
				break;

			case 131 :
				baseResponse = JsonParser.parseBaseResponse(String
						.valueOf(responseMessage.data));
				if (baseResponse != null) {
					int result = baseResponse.getResult();
					String msg = baseResponse.getMsg();
					if (result == 0) {
						ToastUtil.show(MyLearnRecordActivity.this,"删除成功");
						// Removes the row by the index held in deletePosition. Because the adapter
						// holds the same list, notifyDataSetChanged redraws without that row.
						records.remove(deletePosition);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(MyLearnRecordActivity.this,"删除失败");
					}
				}
				break;
			
		}
	}

	@Override
	public void onRequestFailed(Message message) {
		// On the first load the retry view replaces the list. Otherwise the indicators stop, the
		// old rows stay and a no-more-data toast is shown.
		super.onRequestFailed(message);
		loadState = LoadState.loadingFailed;
		loadingView.setVisibility(View.GONE);
		ResponseMessage responseMessage = (ResponseMessage) message.obj;
		switch (responseMessage.requestCode) {
			case 104 : {
				if (!isRefreshing && page == 1) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.stopRefresh();
					listView.stopLoadMore();
					ToastUtil.show(MyLearnRecordActivity.this,
							R.string.toast_no_more_data);
				}
				if (isRefreshing) {
					isRefreshing = false;
				}
				noDataView.setVisibility(View.GONE);
				break;
			}
			case 131 : {
				// A failed delete request leaves records untouched.
				ToastUtil.show(MyLearnRecordActivity.this,"删除失败");
			}
		}

	}

	/**
	 * Retry sends page 1 directly rather than through loadRecords, so loadingView is not shown
	 * again and the empty view stays until a reply changes it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_emptyview_retry :
			case R.id.tv_emptyview_retry :
			case R.id.tv_emptyview_reload :
				page = 1;
				apiService.getLearnRecords(token,
						page, pageSize, 104,
						responseHandler);
				loadState = LoadState.loading;
				break;
			case R.id.tv_header_back :
				closePage();
				break;
		}
	}

	private void closePage() {
		finish();
		overridePendingTransition(R.anim.sliding_no_change, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closePage so that finish is paired with the slide-out animation. Every
		// other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Read by case 131 in onRequestSuccess to pick the row to remove. It is package-private, so
	 * code in this package can set it.
	 */
	int deletePosition;

}
