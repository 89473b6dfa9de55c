/*
 * Shows a paged, pull-to-refresh list of Fans for the user id passed in the intent, and unfollows
 * an entry after a long press and confirmation. Requests go through HttpService, tagged with a
 * request id and mHandler, and their results come back in handleResponse or handleResponseError,
 * which switch on that id. pageNum, isReFresh and state are shared by the list listener, the retry
 * views and the handlers. Each request sets state to loading so no second list request starts, and
 * the handlers roll back a load-more page increment when that page fails or comes back empty. The
 * long-pressed row position is kept in mp until the unfollow response removes that row.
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

import com.belleto.adapter.AttentionAdapter;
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

import java.util.ArrayList;

public class MyAttentionActivity extends BaseActivity implements View.OnClickListener {

	// 请求标识
	private static final int REQUEST_MY_ATTENTION = 113;
	private static final int REQUEST_NOT_ATTENTION = 174;

	private int numPerPage = 20; // 一页中显示第的条数
	/**
	 * 1-based page index; load-more raises it before requesting, and the handlers lower it again
	 * if that page fails or is empty.
	 */
	private int pageNum; // 页码
	private XListView xlistview;
	private View progressbar;
	private HttpService mHttpService;
	private String token;
	/**
	 * Stays 0 when the intent has no "userid" extra.
	 */
	private int userId;
	private TextView btnBack;
	private TextView textView;
	/**
	 * True only while a pull-to-refresh request is outstanding; it tells the success handler to
	 * clear mList before adding the returned first page.
	 */
	private boolean isReFresh;
	private AttentionAdapter adapter;
	private ArrayList<Fans> mList;
    /**
     * Position of the row whose unfollow is pending; a later long press overwrites it before the
     * earlier response arrives.
     */
    private int mp;
	private Button btnNetworkError;
	private TextView txtNetWorkError1;
	private TextView txtNetWorkError2;
	private View viewNoNetwork;
	private View viewNoRespones;
	private ResponseFans responseFans;
	private TextView noResponeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattention);
		mHttpService = HttpService.getInstance(MyAttentionActivity.this);
		token = PreferenceUtil.getString(this, "token", "");
		assignViews();
		if (getIntent().hasExtra("userid")) {
			userId = getIntent().getIntExtra("userid", -1);
		}
		mList = new ArrayList<Fans>();
		adapter = new AttentionAdapter(this, mList);
		// The adapter is given mList itself, so every change to mList below is followed by
		// notifyDataSetChanged.
		xlistview.setAdapter(adapter);
		
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		initDatas();
		isReFresh = false;
		
		adapter.setClickListener(new AttentionAdapter.ClickListener() {
			
			@Override
			public void onClick(int id,int position) {
				// 跳转到该用户的个人中心
				Intent intent = new Intent(MyAttentionActivity.this, PersonalCenterActivity.class);
				intent.putExtra("userId", id);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}
		});
		
		adapter.setDelOnLongClickListener(new AttentionAdapter.OnAttLongClickListener() {
			
			@Override
			public void sendValue(int id, int position) {
				// The position is saved before the dialog opens, because only the user id goes
				// into the unfollow request.
				mp = position;
				showCannelDialog(id);
			}
		});
		
	}
	
	/**
	 * 弹出dialog 取消关注
	 * */
	private void showCannelDialog(final int mid) {
		DialogUtil.showAlertDialog(this, "确定不再关注此人？", "确定", "取消", new DialogUtil.MyAlertDialog() {

			@Override
			public void setLeftBt(AlertDialog dialog) {
				// The left button is the confirm action; the dialog closes at once and the list
				// changes only when the REQUEST_NOT_ATTENTION response arrives.
				mHttpService.toNoAttention(token, mid+"", REQUEST_NOT_ATTENTION, mHandler);
				dialog.dismiss();

			}

			@Override
			public void setRightBt(AlertDialog dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 绑定控件
	 */
	private void assignViews() {
		xlistview = (XListView) findViewById(R.id.attention_xlistview);
		progressbar = findViewById(R.id.attention_progressbar);
		viewNoRespones = findViewById(R.id.view_no_respones);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textView = (TextView) findViewById(R.id.topbar_center_title);
		noResponeText = (TextView) findViewById(R.id.no_respone_text);
		viewNoNetwork = findViewById(R.id.view_no_network);
		btnNetworkError = (Button) findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
		
		// Every content view starts hidden, and the first list response decides whether the list,
		// the empty view or the no-network view appears.
		progressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);
		xlistview.setVisibility(View.GONE);
		
		textView.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.txt_tab_mine);
		textView.setText(R.string.txt_personal_attention);
		
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Always starts from page 1; setting state to loading makes the pull listeners ignore gestures
	 * until a response arrives.
	 */
	private void initDatas() {
		pageNum = 1;
		mHttpService.getMyAttention(token, userId, pageNum, numPerPage, REQUEST_MY_ATTENTION, mHandler);
		state = PageState.loading;
		progressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// The spinner is hidden on every response, including unfollow results.
		progressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case REQUEST_MY_ATTENTION:
			// loadingSuccess here only means the request completed, even with a non-zero result,
			// so refresh and load-more are allowed again.
			state = PageState.loadingSuccess;
			String json = String.valueOf(qr.result);
			responseFans = JsonUtil.getFans(json);
			if (null != responseFans) {
				int result = responseFans.getResult();
				String message = responseFans.getMsg();
				if (result == 0) {
					ArrayList<Fans> list = responseFans.getData();
					// Example: a refresh returning 20 items clears mList first, so the list shows
					// just page 1; a load-more of 20 items appends them after the existing rows.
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
						// An empty first page shows the empty-state view with its text instead of
						// the list.
						if (pageNum == 1) {
							mList.clear();
							adapter.notifyDataSetChanged();
							isReFresh = false;
							xlistview.setVisibility(View.GONE);
							viewNoNetwork.setVisibility(View.GONE);
							viewNoRespones.setVisibility(View.VISIBLE);
							noResponeText.setText("您还没有粉丝");
						}else if (isReFresh) { //刷新错误
							isReFresh = false;
							GlobalUtil.shortToast(this, R.string.response_error);
						}else { //加载完毕
							// Example: page 3 comes back empty, pageNum goes back to 2, and the
							// next pull-up asks for page 3 again.
							pageNum--;
							GlobalUtil.shortToast(this, R.string.response_no);
						}
					}
				}else{
					// A non-zero result on the first normal load shows the no-network view; on a
					// failed load-more the page is rolled back; every case shows the server
					// message.
					if (!isReFresh && pageNum == 1) {
						xlistview.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.VISIBLE);
					} else if (!isReFresh) {
						pageNum--;
					}
					GlobalUtil.shortToast(this, message);
				}
			} else if (!isReFresh && pageNum == 1) {
				xlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else if (!isReFresh) {
				pageNum--;
			}
			// The flag and both list animations are reset after every list response, whatever the
			// outcome.
			isReFresh = false;
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			if (null != responseFans) {
				Log.i("attention", responseFans.getMsg() + responseFans.getResult());
			}
			break;
		//取消关注
		case REQUEST_NOT_ATTENTION:
			String  outAtten = String.valueOf(qr.result);
			ResponseBase responseBaseOutAtten = JsonUtil.getLikeCollection(outAtten);
			
			if (null != responseBaseOutAtten) {
				int resultA = responseBaseOutAtten.getResult();
				responseBaseOutAtten.getMsg();
				if (resultA == 0) {
					// Removes the row saved in mp when the long press happened; nothing is
					// reloaded from the server.
					mList.remove(mp);
					adapter.notifyDataSetChanged();
				}else{
					GlobalUtil.shortToast(this, "取消关注失败");
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		progressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case REQUEST_MY_ATTENTION:
			state = PageState.loadingFailed;
			// A failed first normal load swaps the list for the no-network view. Any other failure
			// keeps the rows shown, rolls back a load-more page and shows a toast.
			if (!isReFresh && pageNum==1) {
				xlistview.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			}else{
				if (!isReFresh) {
					pageNum--;
				}
				xlistview.stopRefresh();
				xlistview.stopLoadMore();
				GlobalUtil.shortToast(this, R.string.response_error);
			}
			if (isReFresh){
				isReFresh = false;
			}
			// The empty-state view is hidden on every list failure.
			viewNoRespones.setVisibility(View.GONE);
			break;
		default:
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
			// All three retry views repeat the first-page request without setting isReFresh.
			pageNum = 1;
			mHttpService.getMyAttention(token, userId, pageNum, numPerPage, REQUEST_MY_ATTENTION, mHandler);
			state = PageState.loading;
			progressbar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
		// The screen leaves with a left slide-out animation.
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A refresh is ignored while any list request is in flight, which keeps it from racing
			// a load-more for pageNum.
			if (state != PageState.loading && !isReFresh) {
				pageNum = 1;
				mHttpService.getMyAttention(token, userId, pageNum, numPerPage, REQUEST_MY_ATTENTION, mHandler);
				state = PageState.loading;
				isReFresh = true;
			}
		}
		@Override
		public void onLoadMore() {
			if (state != PageState.loading ) {
				// The page is raised before the request; the response handlers lower it again on
				// failure or an empty page.
				pageNum++;
				mHttpService.getMyAttention(token, userId, pageNum, numPerPage, REQUEST_MY_ATTENTION, mHandler);
				state = PageState.loading;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// The back key goes through back() so the same exit animation plays as for the top-bar
			// button.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
