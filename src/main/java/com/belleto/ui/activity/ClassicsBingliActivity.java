/*
 * Shows a paged, pull-to-refresh list of case entries fetched over HTTP, and lets the user
 * collect, like or unlike an entry. Every call goes through mHttpService with a request id: 168
 * for a list page, 164 for collect, 165 for like and 166 for unlike. The results come back through
 * handleResponse and handleResponseError, which switch on that id. The list listener, the retry
 * buttons and the handlers all share pageNum, isReFresh and the inherited state. A page request
 * sets state to loading, and the list listener then ignores refresh and load-more until a response
 * or error for a request arrives.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.UserBingliAdapter;
import com.belleto.bean.UserBingliData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseUserBingli;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class ClassicsBingliActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack;
	private TextView tvTitle;
	private XListView xListView;
	/**
	 * Page index of the last requested page, counted from 1. A load-more increments it before
	 * sending, and a failed load-more takes it back by one so the same page is asked for again.
	 */
	private int pageNum;
	private View fansProgressbar;
	private ResponseUserBingli responseList;
	private ArrayList<UserBingliData> blogList;
	private HttpService mHttpService;
	private UserBingliAdapter adapter;
	private String token;
	private View viewNoRespones;
	private TextView noResponeText;
	private View viewNoNetwork;
	private Button btnNetworkError;
	private TextView txtNetWorkError1;
	private TextView txtNetWorkError2;
	/**
	 * True while a pull-to-refresh request is pending. It tells the 168 handler to clear blogList
	 * before adding the new first page, and every 168 outcome resets it.
	 */
	private boolean isReFresh;
	private int numPerPage = 20;
	/**
	 * Row index of the last tapped collect or like button. The 165 and 166 responses update
	 * blogList at this index, so only the most recent tap is tracked.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_bingli);
		mHttpService = HttpService.getInstance(this);
		initView();
		inData();
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		fansProgressbar = findViewById(R.id.more_bingli_progressbar);
		viewNoRespones = findViewById(R.id.view_no_respones);
		noResponeText = (TextView) findViewById(R.id.no_respone_text);
		viewNoNetwork = findViewById(R.id.view_no_network);
		btnNetworkError = (Button) findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
		xListView = (XListView) findViewById(R.id.more_bingli_xlistview);
		// All status views and the list start hidden; the list appears only after a non-empty page
		// arrives.
		fansProgressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);
		xListView.setVisibility(View.GONE);
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvBack.setText("我的");
		tvTitle.setText("病例点评");
	}

	private void inData() {
		blogList = new ArrayList<UserBingliData>();
		adapter = new UserBingliAdapter(this, blogList);
		xListView.setAdapter(adapter);
		pageNum = 1;
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.isRefresh(true);
		xListView.isLoadMore(true);
		xListView.setXListViewListener(xListViewListener);
		isReFresh = false;
		token = PreferenceUtil.getString(this, "token", "");
		// First page request with id 168, which handleResponse switches on; state becomes loading
		// so the list listener ignores gestures until the response.
		mHttpService.getBingliList(token, pageNum, numPerPage,
				168, mHandler);
		state = PageState.loading;
		adapter.setBolgsTabClickListener(new UserBingliAdapter.BolgsTabClickListener() {

			@Override
			public void sendValue(int clickType, int bingliId, int position) {
				// Stored before any request so the like or unlike response knows which row to
				// change.
				mPosition = position;
				// 收藏
				if (clickType == 1) {
					// clickType 1 is collect: a logged-in user sends request 164, anyone else is
					// sent to the login screen.
					boolean isLogin = PreferenceUtil.getBoolean(
							ClassicsBingliActivity.this, "isLogin", false);
					String token = PreferenceUtil.getString(
							ClassicsBingliActivity.this, "token", "");
					if (isLogin) {
						mHttpService.toCollection(token, bingliId, 2,
								164, mHandler);
					} else {
						Intent intent = new Intent(
								ClassicsBingliActivity.this,
								NewLoginActivity.class);
						startActivity(intent);
					}
				}
				// 点赞
				if (clickType == 2) {
					boolean isLogin = PreferenceUtil.getBoolean(
							ClassicsBingliActivity.this, "isLogin", false);
					if (!isLogin) {
						Intent intent = new Intent(
								ClassicsBingliActivity.this,
								NewLoginActivity.class);
						startActivity(intent);
					} else {
						// The row's current isSupport flag picks the call: 0 sends toLike (id
						// 165), any other value sends outtoLike (id 166).
						int isZan = blogList.get(position).getBingli()
								.getIsSupport();
						String token = PreferenceUtil.getString(
								ClassicsBingliActivity.this, "token", "");
						if (isZan == 0) {
							mHttpService.toLike(token, bingliId + "", "2", "0",
									165, mHandler);
						} else {
							mHttpService.outtoLike(token, bingliId + "", "2",
									"0", 166, mHandler);
						}
					}
				}
			}
		});
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		int result;
		String message;
		// msg.obj carries the queued request; its requestId names the call being answered and its
		// result holds the raw body passed to JsonUtil.
		final HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 168:
			state = PageState.loadingSuccess;
			fansProgressbar.setVisibility(View.GONE);
			responseList = JsonUtil
					.getUserBingliList(String.valueOf(qr.result));
			result = responseList.getResult();
			message = responseList.getMsg();
			// A result of 0 is the success code for each response handled here.
			if (result == 0) {
				ArrayList<UserBingliData> listData = responseList.getData();
				if (listData != null && listData.size() > 0) {
					// A refresh clears the old rows only when the new page has data, so an empty
					// refresh keeps what was shown.
					if (isReFresh) {
						blogList.clear();
						isReFresh = false;
					}
					blogList.addAll(listData);
					adapter.notifyDataSetChanged();
					xListView.setVisibility(View.VISIBLE);
					viewNoNetwork.setVisibility(View.GONE);
					viewNoRespones.setVisibility(View.GONE);
				} else {
					// 说明到了页尾
					if (!isReFresh && pageNum == 1) {
						xListView.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.GONE);
						viewNoRespones.setVisibility(View.VISIBLE);
						noResponeText.setText("没有病例");
					} else {
						if (isReFresh) {
							isReFresh = false;
							GlobalUtil.shortToast(this, R.string.response_error);
						} else {
							GlobalUtil.shortToast(this, R.string.response_no);
						}
					}
				}
			} else {
				// For a non-zero result, a first load shows the no-network view with its retry
				// controls. A load-more instead undoes its pageNum increment.
				if (!isReFresh && pageNum == 1) {
					xListView.setVisibility(View.GONE);
					viewNoNetwork.setVisibility(View.VISIBLE);
				} else if (!isReFresh) {
					pageNum--;
				}
				isReFresh = false;
				GlobalUtil.shortToast(this, message);
			}
			// Both stop calls always run, ending whichever header or footer animation is active.
			xListView.stopRefresh();
			xListView.stopLoadMore();
			break;
		case 164:
			ResponseBase responseBase = JsonUtil.getCasesCollection(String
					.valueOf(qr.result));
			if (responseBase != null) {
				result = responseBase.getResult();
				message = responseBase.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(this, "收藏成功");
				} else {
					GlobalUtil.shortToast(this, "收藏失败" + message);
				}
			}
			break;
		case 165:
			ResponseBase responseBaseLike = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseLike != null) {
				result = responseBaseLike.getResult();
				message = responseBaseLike.getMsg();
				if (result == 0) {
					// On success the row is marked liked and its count raised locally, for example
					// 4 becomes 5, without refetching the list.
					blogList.get(mPosition).getBingli().setIsSupport(1);
					int num = blogList.get(mPosition).getBingli()
							.getSupportNum();
					blogList.get(mPosition).getBingli().setSupportNum(num + 1);
				}
			}
			// Runs even when parsing or the request failed, redrawing the rows unchanged.
			adapter.notifyDataSetChanged();
			break;
		case 166:
			ResponseBase responseBaseOutLike = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutLike != null) {
				result = responseBaseOutLike.getResult();
				message = responseBaseOutLike.getMsg();
				if (result == 0) {
					// On success the row is marked not liked and its count lowered, for example 5
					// becomes 4.
					blogList.get(mPosition).getBingli().setIsSupport(0);
					int num = blogList.get(mPosition).getBingli()
							.getSupportNum();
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
		// Every failed request marks the page failed and hides the progress bar, but only id 168
		// changes the list views below.
		state = PageState.loadingFailed;
		fansProgressbar.setVisibility(View.GONE);
		final HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 168:
			// A failed first load swaps the list for the no-network view. Otherwise a load-more
			// failure rolls pageNum back, so a failed page-3 request leaves it at 2.
			if (!isReFresh && pageNum == 1) {
				xListView.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else {
				if (!isReFresh) {
					pageNum--;
				}
				xListView.stopRefresh();
				xListView.stopLoadMore();
				GlobalUtil.shortToast(this, R.string.response_error);
			}
			if (isReFresh) {
				isReFresh = false;
			}
			viewNoRespones.setVisibility(View.GONE);
			break;
		}
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh needs both no page request in flight and no refresh pending. It restarts at
			// page 1 and sets isReFresh so the handler replaces the rows instead of appending.
			if (state != PageState.loading && !isReFresh) {
				pageNum = 1;
				mHttpService.getBingliList(token, pageNum, numPerPage,
						168, mHandler);
				state = PageState.loading;
				isReFresh = true;
				fansProgressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadMore() {
			// Load-more checks only state and bumps pageNum before sending. The handlers take that
			// step back on failure.
			if (state != PageState.loading) {
				pageNum++;
				mHttpService.getBingliList(token, pageNum, numPerPage,
						168, mHandler);
				state = PageState.loading;
				fansProgressbar.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			// Retry restarts at page 1 as a first load with isReFresh left false. Success appends
			// to the list, and another failure shows the no-network view again.
			pageNum = 1;
			mHttpService.getBingliList(token, pageNum, numPerPage,
					168, mHandler);
			state = PageState.loading;
			fansProgressbar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
		// Closes the screen with a slide-out animation instead of the default transition.
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so it gets the same exit animation; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
