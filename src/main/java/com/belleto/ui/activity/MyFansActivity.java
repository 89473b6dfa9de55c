/*
 * Shows a user's fans in a pull-to-refresh, paged list and lets the viewer follow or unfollow each
 * fan. Every list request goes through getMyFans with request id 112, and handleResponse or
 * handleResponseError then uses pageNum, isReFresh and state to decide what to do. It may replace
 * the list, append to it, roll back the page counter, or swap in the empty or offline view. Follow
 * and unfollow requests use ids 173 and 174, and the row they concern is kept in mPosition between
 * the tap and the reply. state is set to loading before each list request and keeps list requests
 * from overlapping.
 */
package com.belleto.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.FansAdapter;
import com.belleto.bean.Fans;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseFans;
import com.belleto.ui.R;
import com.belleto.util.DialogUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 我的 粉丝
 */
public class MyFansActivity extends BaseActivity implements View.OnClickListener {
	private TextView btnBack;
	private TextView textView;
	private XListView fansXlistview;
	private int userId;
	private View fansProgressbar;
	private View viewNoRespones;
	private ArrayList<Fans> mList;
	private FansAdapter adapter;
	/**
	 * Page size sent with every list request.
	 */
	private int numPerPage = 20;
	/**
	 * 1-based number of the last page requested; it is stepped back when a load-more page fails or
	 * comes back empty, so the next pull asks for the same page again.
	 */
	private int pageNum;
	private ResponseFans responseFans;
	private String token;
	/**
	 * True while a pull-to-refresh reply is pending; it tells the reply handler to clear mList
	 * before adding the new page, and it blocks a second refresh.
	 */
	private boolean isReFresh;
	private TextView noResponeText;
	private HttpService mHttpService;
	private View viewNoNetwork;
	/** 加载网络失败界面组件 */
	private Button btnNetworkError;
	private TextView txtNetWorkError1, txtNetWorkError2;
	/**
	 * Index in mList of the fan whose follow button was last tapped; the 173 and 174 replies
	 * update this row.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfans);
		mHttpService = HttpService.getInstance(this);
		// Read before any request is sent, since getMyFans and the follow calls all pass it.
		token = PreferenceUtil.getString(MyFansActivity.this, "token", "");
		assignViews();

		// userId keeps its default of 0 when the intent has no "userid" extra.
		if (getIntent().hasExtra("userid")) {
			userId = getIntent().getIntExtra("userid", -1);
		}
		mList = new ArrayList<Fans>();
		adapter = new FansAdapter(MyFansActivity.this, mList);
		fansXlistview.setAdapter(adapter);
		fansXlistview.setPullLoadEnable(true);
		fansXlistview.setPullRefreshEnable(true);
		fansXlistview.setXListViewListener(xListViewListener);
		initDatas(); // 连接网络获取粉丝列表
		isReFresh = false;
		fansXlistview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> arg0, View view,
					int position, long id) {
				// Click positions run one ahead of mList, so position 1 opens the fan at mList
				// index 0.
				int userid = mList.get(position - 1).getUserId();
				Intent intent = new Intent(MyFansActivity.this,
						PersonalCenterActivity.class);
				intent.putExtra("userId", userid); // 点击头像跳转到个人中心，传递用户的id
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			}
		});
		adapter.setAttenClickListener(new FansAdapter.FanAttenClickListener() {
			@Override
			public void sendValue(int userid, int position) {
				boolean isLogin = PreferenceUtil.getBoolean(MyFansActivity.this,
						"isLogin", false);
				// Unlike the item click, the adapter's position is used as the mList index
				// directly; storing it lets handleResponse mark the same fan once the server
				// replies.
				mPosition = position;
				int isAttention = mList.get(mPosition).getIsFocus();
				int theUserId = mList.get(mPosition).getUserId();
				if (isAttention == 0) { // 0 未关注 1 已关注
					if (isLogin) {
						mHttpService.toAttention(token, "" + theUserId,
								173, mHandler); // 进行关注
					} else {
						// A signed-out viewer is sent to the login screen instead of a follow
						// request being sent.
						Intent intent = new Intent(MyFansActivity.this,
								NewLoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_bottom_in,
								R.anim.no_change_default);
					}
				} else {
					// An already-followed fan goes through a confirmation dialog before the
					// unfollow request.
					showExitDialog(theUserId);
				}
			}
		});

	}

	/**
	 * 对话框弹出框
	 */
	private void showExitDialog(final int mid) {
		// The left button sends the unfollow request with id 174 and closes the dialog; the right
		// button only closes it.
		DialogUtil.showAlertDialog(this, "确定不再关注此人？", "确定", "取消",
				new DialogUtil.MyAlertDialog() {
					@Override
					public void setLeftBt(AlertDialog dialog) {
						// 进行取消关注
						mHttpService.toNoAttention(token, "" + mid,
								174, mHandler);
						dialog.dismiss();
					}

					@Override
					public void setRightBt(AlertDialog dialog) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * 初始化各组件
	 */
	private void assignViews() {
		fansXlistview = (XListView) findViewById(R.id.fans_xlistview);
		fansProgressbar = findViewById(R.id.fans_progressbar);
		viewNoRespones = findViewById(R.id.view_no_respones);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textView = (TextView) findViewById(R.id.topbar_center_title);
		noResponeText = (TextView) findViewById(R.id.no_respone_text);
		viewNoNetwork = findViewById(R.id.view_no_network);
		btnNetworkError = (Button) findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
		// Every content view starts hidden; initDatas then shows the progress bar, and the reply
		// handler chooses which view to reveal.
		fansProgressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);
		fansXlistview.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.txt_tab_mine);
		textView.setText(R.string.txt_personal_fans);
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);
		btnBack.setOnClickListener(this);

	}

	/**
	 * 初始化界面数据
	 */
	private void initDatas() {
		// Starts from page 1 with the progress bar, the same request the retry buttons send.
		pageNum = 1;
		mHttpService.getMyFans(token, userId, pageNum, numPerPage,
				112, mHandler);
		state = PageState.loading;
		fansProgressbar.setVisibility(View.VISIBLE);

	}

	/**
	 * 下拉或上拉接口
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh is ignored while a list request is in flight or another refresh is
			// pending; it reloads page 1 and leaves mList intact until the reply arrives.
			if (state != PageState.loading && isReFresh == false) {
				pageNum = 1;
				mHttpService.getMyFans(token, userId, pageNum, numPerPage,
						112, mHandler);
				state = PageState.loading;
				isReFresh = true;
			}
		}

		@Override
		public void onLoadMore() {
			if (state != PageState.loading) {
				// pageNum is advanced before the request; on an empty or failed reply the handler
				// steps it back, so a failed page 3 request leaves pageNum at 2.
				pageNum++;
				mHttpService.getMyFans(token, userId, pageNum, numPerPage,
						112, mHandler);
				state = PageState.loading;
			}
		}

	};

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Hidden for every reply, follow replies included.
		fansProgressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		ResponseBase responseFansAtten;
		switch (id) {
		case 112:
			// A list reply clears the loading state so paging can start again.
			state = PageState.loadingSuccess;
			// 粉丝列表接口
			responseFans = JsonUtil.getFans(String.valueOf(qr.result));
			if (responseFans != null) {
				int result = responseFans.getResult();
				String message = responseFans.getMsg();
				if (result == 0) {
					ArrayList<Fans> list = responseFans.getData();
					if (list != null && list.size() > 0) {
						// 处于刷新状态 先清空再添加
						if (isReFresh == true) {
							mList.clear();
							isReFresh = false;
						}
						mList.addAll(list);
						adapter.notifyDataSetChanged();
						fansXlistview.setVisibility(View.VISIBLE);
						viewNoNetwork.setVisibility(View.GONE);
						viewNoRespones.setVisibility(View.GONE);
					} else {
						// An empty first page outside a refresh means the user has no fans. An
						// empty refresh keeps the old rows and shows an error toast. An empty
						// load-more page steps pageNum back.
						if (isReFresh == false && pageNum == 1) {
							fansXlistview.setVisibility(View.GONE);
							viewNoNetwork.setVisibility(View.GONE);
							viewNoRespones.setVisibility(View.VISIBLE);
							noResponeText.setText("您还没有粉丝");

						} else {
							// 当处于刷新状态 刷新请求失败提示刷新失败
							if (isReFresh == true) {
								isReFresh = false;
								GlobalUtil.shortToast(MyFansActivity.this,
										R.string.response_error);
							} else {
								pageNum--;
								GlobalUtil.shortToast(MyFansActivity.this,
										R.string.response_no);
							}
						}
					}
				} else {
					// A non-zero result code shows the offline view on the initial page and undoes
					// the page increment on load-more; the server message is shown as a toast
					// either way.
					if (isReFresh == false && pageNum == 1) {
						fansXlistview.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.VISIBLE);
					} else if (isReFresh == false) {
						pageNum--;
					}
					GlobalUtil.shortToast(MyFansActivity.this, message);
				}
			} else if (isReFresh == false && pageNum == 1) {
				fansXlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else if (isReFresh == false) {
				pageNum--;
			}
			// Cleared here so every reply ends a refresh, including the branches that did not
			// reset it.
			isReFresh = false;
			// Both indicators are stopped because this one handler serves refresh and load-more
			// replies.
			fansXlistview.stopRefresh();
			fansXlistview.stopLoadMore();
			if (responseFans != null) {
				Log.i("fans", responseFans.getMsg() + responseFans.getResult());
			}
			break;
		case 173:
			responseFansAtten = JsonUtil.getLikeCollection(String
					.valueOf(qr.result));
			if (responseFansAtten != null) {
				int resultatt = responseFansAtten.getResult();
				responseFansAtten.getMsg();
				if (resultatt == 0) {
					GlobalUtil.shortToast(MyFansActivity.this, "已关注");
					// Only the local flag changes; notifyDataSetChanged below redraws the row's
					// follow state.
					mList.get(mPosition).setIsFocus(1);

				} else {
					GlobalUtil.shortToast(MyFansActivity.this, "关注失败");

				}
			}
			// Runs even when the reply could not be parsed.
			adapter.notifyDataSetChanged();
			break;
		case 174:
			responseFansAtten = JsonUtil.getLikeCollection(String
					.valueOf(qr.result));
			if (responseFansAtten != null) {
				int resultA = responseFansAtten.getResult();
				responseFansAtten.getMsg();
				if (resultA == 0) {
					mList.get(mPosition).setIsFocus(0);
					GlobalUtil.shortToast(MyFansActivity.this, "取消关注");

				} else {
					GlobalUtil.shortToast(MyFansActivity.this, "取消关注失败");

				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		fansProgressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;

		switch (id) {
		case 112:
			state = PageState.loadingFailed;
			// For a first, non-refresh page the offline view replaces the list. Otherwise a
			// load-more page increment is undone, the pull indicators stop and an error toast
			// appears.
			if (isReFresh == false && pageNum == 1) {
				fansXlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else {
				if (isReFresh == false) {
					pageNum--;
				}
				fansXlistview.stopRefresh();
				fansXlistview.stopLoadMore();
				GlobalUtil.shortToast(MyFansActivity.this,
						R.string.response_error);
			}
			if (isReFresh == true) {
				isReFresh = false;
			}
			viewNoRespones.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			pageNum = 1;
			mHttpService.getMyFans(token, userId, pageNum, numPerPage,
					112, mHandler);
			state = PageState.loading;
			fansProgressbar.setVisibility(View.VISIBLE);
			break;
		}

	}

	/** 点击返回按钮 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default,
				R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Back is handled by back(), which finishes with the slide-out animation; the superclass
		// handler is not called for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			bool = false;
		} else
			bool = super.onKeyDown(keyCode, event);
		return bool;

	}
}
