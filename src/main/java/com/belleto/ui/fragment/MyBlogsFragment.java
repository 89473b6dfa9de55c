/*
 * Shows a paged, pull-to-refresh list of blog entries fetched over HTTP, and lets the user
 * collect, like, unlike or follow an entry, or open its live or playback page. onCreateView finds
 * the views and calls inData, which builds the adapter over blogList, installs the list and row
 * listeners and sends the first page request. Every request carries a numeric id, and its reply
 * returns through handleResponse or handleResponseError, which switch on that id. The fields
 * pageNum and isReFresh and the inherited state flag coordinate refresh, load-more and retry,
 * while mPosition remembers which row a like or follow reply belongs to. Posting opens
 * UploadAnnounceActivity after registering a one-shot UploadReceiver that shows the upload result
 * and stops UploadService.
 */
package com.belleto.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belleto.adapter.MyBlogsAdapter;
import com.belleto.bean.MyBlogsData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBlogs;
import com.belleto.service.UploadService;
import com.belleto.ui.R;
import com.belleto.ui.ReleaseLiveActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.UploadAnnounceActivity;
import com.belleto.ui.activity.WebForLiveActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import java.util.ArrayList;

public class MyBlogsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Intent action that UploadReceiver is registered for; an upload result broadcast must use
	 * this same string to reach it.
	 */
	public static final String UPLOADRECEIVER = "com.belleto.ui.fragment.MyBlogsFragment";
	private static final String TAG = "MyBlogsFragment";
	private View topView;

	private XListView xListView;
	private View fansProgressbar;
	/**
	 * 1-based page index sent with every list request; it is set to 1 on the first load, on
	 * refresh and on retry, and incremented by load-more.
	 */
	private int pageNum;
	/**
	 * Page size passed to each list request.
	 */
	private int numPerPage = 20;

	private MyBlogsAdapter adapter;
	private String token;
	private String myPhone;
	/**
	 * True while a pull-to-refresh is in flight, so the next successful reply with rows clears
	 * blogList before adding them; every reply and error path for request 150 sets it back to
	 * false.
	 */
	private boolean isReFresh;
	/**
	 * Backing list shared with the adapter; rows are only cleared or appended in place, so the
	 * adapter keeps working on the same list object.
	 */
	private ArrayList<MyBlogsData> blogList;
	private LayoutInflater inflater;
	/**
	 * Dismissed and set to null by closePop, so it is null whenever no popup is showing through
	 * it.
	 */
	public PopupWindow popupwindow;

	// 无网络图标
	private View viewNoNetwork;
	private Button btnNetworkError;
	private TextView txtNetWorkError1;
	private TextView txtNetWorkError2;
	/**
	 * Last parsed reply for the list request.
	 */
	private ResponseMyBlogs responseList;

	private TextView tvBack;
	private TextView tvTitle;
	private TextView tvRight;

	// 无响应图标
	private View viewNoRespones;
	private TextView noResponeText;
	/**
	 * Row index of the latest collect, like or follow tap; replies 165, 166 and 173 update the row
	 * at this index, so a second tap before the first reply arrives moves the first reply's update
	 * to the new row.
	 */
	private int mPosition;
	private int getSigType;
	private IntentFilter filter;
	private UploadReceiver mUploadReceiver;
	/**
	 * Row index of the last tap that opened a live or playback page.
	 */
	private int po;

	private HttpService mHttpService;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(mActivity);
		mHttpService = HttpService.getInstance(getActivity());
		// The token is read once here; list requests use this copy.
		token = PreferenceUtil.getString(mActivity, "token", "");
		myPhone = PreferenceUtil.getString(mActivity,
				"userphone", "");

	}

	/**
	 * 生成四位随机数字符串，不足四位时在末尾补0
	 * @return
	 */
	public String generateRandom() {
		int randomNum = (int) (Math.random() * 10000);
		String fourRandom = randomNum + "";
		int randLength = fourRandom.length();
		// Math.random() * 10000 truncates to 0..9999; for 37 the string "37" has length 2, so two
		// zeros are appended to give "3700", and 0 becomes "0000".
		if (randLength < 4) {
			for (int i = 1; i <= 4 - randLength; i++)
				fourRandom = fourRandom + "0";
		}
		return fourRandom;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and its container adds it.
		View view = inflater.inflate(R.layout.fragment_my_blogs, container,
				false);
		topView = view.findViewById(R.id.myblogs_top);
		fansProgressbar = view.findViewById(R.id.myblogs_progressbar);
		viewNoRespones = view.findViewById(R.id.view_no_respones);
		noResponeText = (TextView) view.findViewById(R.id.no_respone_text);
		// 无网络图标
		viewNoNetwork = view.findViewById(R.id.view_no_network);
		btnNetworkError = (Button) view.findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
		xListView = (XListView) view.findViewById(R.id.xListView);
		tvBack = (TextView) view.findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) view.findViewById(R.id.topbar_center_title);
		tvRight = (TextView) view.findViewById(R.id.topbar_btn_Right);

		// All state views start hidden; inData then shows the progress bar, and the list becomes
		// visible only after a reply that carries rows.
		fansProgressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);
		xListView.setVisibility(View.GONE);
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);
		tvRight.setOnClickListener(this);

		tvRight.setBackgroundResource(R.drawable.quanbianji);

		tvBack.setVisibility(View.GONE);
		tvTitle.setText(R.string.txt_tab_hotblog);

		inData();
		return view;
	}

	private void inData() {
		// Each call starts a fresh list and adapter, resets to page 1 and sends request 150. state
		// is set to loading right after sending, so a refresh or load-more gesture made before the
		// reply is ignored.
		blogList = new ArrayList<MyBlogsData>();
		adapter = new MyBlogsAdapter(getActivity(), blogList);
		xListView.setAdapter(adapter);

		pageNum = 1;
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(xListViewListener);
		isReFresh = false;
		// 获取博客列表
		mHttpService.getBlogsList(token, pageNum, numPerPage, 150, mHandler);
		state = PageState.loading;
		fansProgressbar.setVisibility(View.VISIBLE);

		// 各项点击事件
		adapter.setBolgsTabClickListener(new MyBlogsAdapter.BolgsTabClickListener() {

			@Override
			public void sendValue(int clickType, int bokeId, int position) {
				mPosition = position;
				// 收藏
				if (clickType == 1) {
					boolean isLogin = PreferenceUtil.getBoolean(
							getActivity(), "isLogin", false);
					String token = PreferenceUtil.getString(getActivity(),
							"token", "");
					if (isLogin) {
						mHttpService.toCollection(token, bokeId, 6, 164,
								mHandler);

					} else {
						Intent intent = new Intent(getActivity(),
								NewLoginActivity.class);
						startActivity(intent);
					}
				}

				// 赞
				if (clickType == 2) {
					boolean isLogin = PreferenceUtil.getBoolean(
							getActivity(), "isLogin", false);
					if (!isLogin) {
						Intent intent = new Intent(getActivity(),
								NewLoginActivity.class);
						startActivity(intent);
					} else {

						// The current isSupport value picks the direction: 0 sends toLike with
						// reply id 165, any other value sends outtoLike with reply id 166.
						int isZan = blogList.get(position).getBoke()
								.getIsSupport();
						String token = PreferenceUtil.getString(getActivity(),
								"token", "");
						// 加赞
						if (isZan == 0) {
							// 如果status值为1，就是直播，赞的时候用resType = 5；
							if (blogList.get(mPosition).getBoke().getStatus() == 1) {
								mHttpService.toLike(token, bokeId + "", "5",
										"0", 165, mHandler);

							} else {
								mHttpService.toLike(token, bokeId + "", "1",
										"0", 165, mHandler);
							}
						} else {
							// 去赞
							if (blogList.get(mPosition).getBoke().getStatus() == 1) {
								// 取消直播赞
								mHttpService.outtoLike(token, bokeId + "", "5",
										"0", 166, mHandler);
							} else {
								// 取消图文赞
								mHttpService.outtoLike(token, bokeId + "", "1",
										"0", 166, mHandler);
							}

						}
					}
				}

				// 关注
				if (clickType == 3) {
					boolean isLogin = PreferenceUtil.getBoolean(
							getActivity(), "isLogin", false);
					if (!isLogin) {
						Intent intent = new Intent(getActivity(),
								NewLoginActivity.class);
						startActivity(intent);
					} else {

						int isAttention = blogList.get(position).getUser()
								.getIsFocus();
						int userid = blogList.get(position).getUser()
								.getUserId();
						String token = PreferenceUtil.getString(getActivity(),
								"token", "");
						// 加关注
						if (isAttention == 0) {
							mHttpService.toAttention(token, userid + "", 173,
									mHandler);
						}
					}
				}

			}
		});

		// 直播进入直播间
		adapter.setClicktoLiveListener(new MyBlogsAdapter.ClicktoLiveListener() {

			@Override
			public void tolive(int position) {
				po = position;
				int status = blogList.get(po).getBoke().getStatus();
				int boid = blogList.get(po).getBoke().getBokeId();
				String shareUrl = blogList.get(po).getBoke().getShareUrl();
				String url = HttpService.API;
				String token = PreferenceUtil.getString(getActivity(), "token", "");
				if (status == 1) {
					// Status 1 opens the live room path ("alive"); any other status opens the
					// playback path ("aback"). The token, re-read as the other taps do, is appended
					// as a query parameter.
					url = url + "/m/bklive/alive?bokeId=" + boid + "&token="
							+ token;
				} else {
					url = url + "/m/bklive/aback?bokeId=" + boid + "&token="
							+ token;
				}
				String cover = blogList.get(po).getBoke().getCoverPath();
				// Concatenating with "" turns a null content into the string "null", so the share
				// extras never receive null.
				String con = blogList.get(po).getBoke().getContent() + "";
				// WebForLiveActivity receives the built url, the share fields and the raw status.
				Intent intent = new Intent(mActivity, WebForLiveActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("shareTitle", con);
				intent.putExtra("shareContent", con);
				intent.putExtra("shareImg", cover);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("status", status);
				startActivity(intent);
			}
		});
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// msg.obj is cast to the QueuedRequest that was sent; its requestId chooses the branch,
		// and its result is converted with String.valueOf before JSON parsing.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 150:
			// Any reply to the list request, even one reporting an error result, ends loading
			// here, so refresh and load-more are accepted again.
			state = PageState.loadingSuccess;
			fansProgressbar.setVisibility(View.GONE);
			responseList = JsonUtil.getBlogsList(String.valueOf(qr.result));
			int resultList = responseList.getResult();
			String Message = responseList.getMsg();

			// Result 0 means success; a non-empty page either replaces the list on refresh or is
			// appended. Example: after pages 1 and 2 (40 rows), a refresh reply with 20 rows
			// clears the list and leaves those 20.
			if (resultList == 0) {
				ArrayList<MyBlogsData> listData = responseList.getData();
				if (listData != null && listData.size() > 0) {
					if (isReFresh) {
						blogList.clear();
						isReFresh = false;
					}
					blogList.addAll(listData);
					adapter.notifyDataSetChanged();

					xListView.setVisibility(View.VISIBLE);
					viewNoNetwork.setVisibility(View.GONE);
					viewNoRespones.setVisibility(View.GONE);
				} else
				// 返回responseList为空，在加一個判断，如果非刷新，且进行到了第一页
				{
					// An empty first page outside a refresh shows the no-content view; an empty
					// refresh reply toasts response_error, and an empty load-more page toasts
					// response_no.
					if (!isReFresh && (pageNum == 1)) {
						xListView.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.GONE);
						viewNoRespones.setVisibility(View.VISIBLE);
						noResponeText.setText("没有播客");
					} else {
						if (isReFresh) {
							isReFresh = false;
							GlobalUtil.shortToast(mActivity,
									R.string.response_error);
						} else
							GlobalUtil.shortToast(mActivity,
									R.string.response_no);
					}
				}

			}
			// 返回没有正常响应，判断
			else {
				// On a non-zero result, a first-page load swaps the list for the no-network view,
				// while a later page keeps the list; either way the server message is toasted.
				if (!isReFresh && pageNum == 1) {
					xListView.setVisibility(View.GONE);
					viewNoNetwork.setVisibility(View.VISIBLE);
				}
				isReFresh = false;
				GlobalUtil.shortToast(mActivity, Message);
			}
			// Both stop calls run for every list reply, so the XListView header and footer
			// indicators end whichever gesture started the request.
			xListView.stopRefresh();
			xListView.stopLoadMore();
			break;

		case 164: {
			ResponseBase responseBase = JsonUtil.getCasesCollection(String
					.valueOf(qr.result));
			// A null parse result shows no toast.
			if (responseBase != null) {
				int result = responseBase.getResult();
				String message = responseBase.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(getActivity(), "收藏成功");

				} else {
					GlobalUtil.shortToast(getActivity(), "收藏失败" + message);
				}
			}
			break;
		}
		case 165: {
			ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String
					.valueOf(qr.result));
			if (responseBaseLike != null) {
				int result = responseBaseLike.getResult();
				String message = responseBaseLike.getMsg();
				if (result == 0) {
					// On success the row at mPosition is marked liked and its count is bumped
					// locally, e.g. supportNum 4 becomes 5, with no reload; the adapter is
					// notified even when the request failed.
					blogList.get(mPosition).getBoke().setIsSupport(1);
					int num = blogList.get(mPosition).getBoke().getSupportNum();
					num += 1;
					blogList.get(mPosition).getBoke().setSupportNum(num);

				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case 166: {
			ResponseBase responseBaseOutLike = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutLike != null) {
				int result = responseBaseOutLike.getResult();
				String message = responseBaseOutLike.getMsg();
				if (result == 0) {
					// Reverses the like branch: the row is unmarked and its count goes down by
					// one, e.g. 5 becomes 4.
					blogList.get(mPosition).getBoke().setIsSupport(0);
					int num = blogList.get(mPosition).getBoke().getSupportNum();
					num -= 1;
					blogList.get(mPosition).getBoke().setSupportNum(num);

				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case 173:
			ResponseBase responseBaseAtten = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseAtten != null) {
				int resultatt = responseBaseAtten.getResult();
				String messageatt = responseBaseAtten.getMsg();
				if (resultatt == 0) {
					GlobalUtil.shortToast(getActivity(), "已关注");
					// Only the row at mPosition is marked as followed; other rows by the same user
					// keep their old isFocus until the list is reloaded.
					blogList.get(mPosition).getUser().setIsFocus(1);
				} else {
					GlobalUtil.shortToast(getActivity(), "关注失败" + messageatt);
				}
			}
			adapter.notifyDataSetChanged();
			break;

		// 进入直播间的handler
		case 184:
			// This reply is only written to the log.
			String ret = "" + qr.result;
			Log.d("MyBlogsFragment", "enter room" + ret);
			break;

		}

	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		// Any failed request, including collect, like and follow, sets state to loadingFailed and
		// hides the progress bar; only request 150 gets further handling below.
		state = PageState.loadingFailed;
		fansProgressbar.setVisibility(View.GONE);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 150:
			// A failed first-page load shows the no-network view with its retry controls; a failed
			// refresh or load-more keeps the list, stops its indicators and toasts.
			if (!isReFresh && pageNum == 1) {
				xListView.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);

			} else {
				xListView.stopRefresh();
				xListView.stopLoadMore();
				GlobalUtil.shortToast(mActivity, R.string.response_error);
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
			// Refresh is skipped while a list request is loading or a refresh is pending; when it
			// sends, the page resets to 1 and isReFresh makes the reply replace the list.
			if (state == PageState.loading || isReFresh) {
				return;
			}
			pageNum = 1;
			// 提交网络请求
			mHttpService.getBlogsList(token, pageNum, numPerPage, 150, mHandler);
			state = PageState.loading;
			isReFresh = true;
			fansProgressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * 上拉加载
		 */
		@Override
		public void onLoadMore() {
			// Load-more checks only state and increments pageNum before sending, e.g. after page 1
			// a pull-up asks for page 2.
			if (state == PageState.loading) {
				return;
			}
			pageNum++;
			mHttpService.getBlogsList(token, pageNum, numPerPage, 150, mHandler);
			state = PageState.loading;
			fansProgressbar.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_Right:
			tvRight.setBackgroundResource(R.drawable.quanbianji);
			// 注册上传结果的广播接收者
			mUploadReceiver = new UploadReceiver();
			filter = new IntentFilter();
			filter.addAction(MyBlogsFragment.UPLOADRECEIVER);
			getActivity().registerReceiver(mUploadReceiver, filter);
			startActivity(new Intent(getActivity(), UploadAnnounceActivity.class));
			break;
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			// Retry restarts from page 1 without checking state or setting isReFresh, so its reply
			// is handled like the initial load.
			pageNum = 1;
			// 提交网络请求
			mHttpService.getBlogsList(token, pageNum, numPerPage, 150, mHandler);
			state = PageState.loading;
			fansProgressbar.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 直播和图文弹出框
	 */
	public void initPopWindow() {
		// Built anew on every call; the layout is inflated with no parent because the popup is its
		// own window.
		View customView = inflater.inflate(R.layout.view_popwindow_boke, null);
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ImageView imgLive = (ImageView) customView
				.findViewById(R.id.pop_boke_live);
		ImageView imgDongtai = (ImageView) customView
				.findViewById(R.id.pop_boke_dongtai);
		// 发直播点击
		imgLive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至发直播的界面
				boolean isLogin = PreferenceUtil.getBoolean(
						getActivity(), "isLogin", false);
				// Logged-in users go to ReleaseLiveActivity and others to the login screen; both
				// slide in from the bottom, and the popup is closed in either case.
				if (isLogin) {
					Intent intent = new Intent(getActivity(),
							ReleaseLiveActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_bottom_in, R.anim.no_change_default);
				} else {
					Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent(getActivity(),
							NewLoginActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_bottom_in, R.anim.no_change_default);
				}

				closePop();
				tvRight.setBackgroundResource(R.drawable.ic_boke_open);

			}
		});

		// 发动态点击
		imgDongtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至发动态的界面
				mUploadReceiver = new UploadReceiver();
				filter = new IntentFilter();
				filter.addAction(MyBlogsFragment.UPLOADRECEIVER);
				getActivity().registerReceiver(mUploadReceiver, filter);
				startActivity(new Intent(getActivity(), UploadAnnounceActivity.class));
				closePop();
				tvRight.setBackgroundResource(R.drawable.ic_boke_open);
			}
		});
		popupwindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_launcher));
		// The interceptor only swaps the button icon and returns false, so touches still reach the
		// popup's normal handling.
		popupwindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				tvRight.setBackgroundResource(R.drawable.ic_boke_open);
				return false;
			}
		});
		popupwindow.setOutsideTouchable(false);
		popupwindow.setFocusable(true);
		// Anchored directly below topView with no offset.
		popupwindow.showAsDropDown(topView, 0, 0);
		popupwindow.setTouchable(true);
	}

	public void closePop() {
		// Dismisses only a popup that is showing and clears the field, so a later initPopWindow
		// builds a fresh one; with no popup the call does nothing.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
		}
	}

	/**
	 * On the first broadcast it toasts resultMsg, stops UploadService and unregisters itself, so
	 * each registration handles exactly one upload result.
	 */
	class UploadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 处理上传结果
			String result = intent.getStringExtra("resultMsg");
			GlobalUtil.shortToast(getActivity(), result);
			// 停止上传服务
			Intent it = new Intent(getActivity(), UploadService.class);
			getActivity().stopService(it);
			// getActivity() is used both to register and to unregister, so the fragment must still
			// be attached to the registering activity when the broadcast arrives.
			getActivity().unregisterReceiver(this);
		}

	}
}
