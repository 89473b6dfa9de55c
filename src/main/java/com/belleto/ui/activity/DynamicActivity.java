/*
 * Shows one user's posts as a paged list and lets the viewer like, unlike or follow from each row,
 * or open a post's live page. Every server call goes through HttpService with a numeric request id
 * and mHandler as the reply target. Replies arrive as Messages (what 1 for success, 0 for error)
 * carrying a QueuedRequest, and its requestId picks the branch in handleResponse. Paging shares
 * pageNum, isReFresh and state between the list listener and the response handlers. Row actions
 * record mPosition so that the later response updates the right item in blogList.
 */
package com.belleto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belleto.adapter.MyBlogsAdapter;
import com.belleto.bean.MyBlogsData;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBlogs;
import com.belleto.ui.R;
import com.belleto.ui.fragment.BaseFragment;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AbsListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

public class DynamicActivity extends Activity {
	private TextView btnBack;
	private TextView textTitle;
	private XListView xListView;
	private HttpService mHttpService;
	/**
	 * Set to loading whenever a list request (id 151) goes out, and onRefresh/onLoadMore send
	 * nothing while it is loading; handleResponse sets loadingSuccess for id 151 and
	 * handleResponseError sets loadingFailed for any failed request, which reopens paging.
	 */
	public BaseFragment.PageState state = BaseFragment.PageState.empty;
	/**
	 * One-based page index; load-more raises it before the request and handleResponseError lowers
	 * it again if that request fails.
	 */
	private int pageNum;
	private int numPerPage = 20;
	/**
	 * True while a refresh request is pending; the next non-empty page 151 response first clears
	 * blogList, then resets this flag.
	 */
	private boolean isReFresh;
	/**
	 * Row of the most recent tab click; like, unlike and follow responses carry no position, so
	 * they are applied to whichever row was tapped last.
	 */
	private int mPosition;
	private ResponseMyBlogs responseList;
	private MyBlogsAdapter adapter;
    /**
     * Shared with the adapter as its backing list, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private ArrayList<MyBlogsData> blogList;
    private boolean isTop = true;
    private onListViewGetTop onTopListener;
	private int userid;
	 private static String USERID = "userid";
	    private static String TOKEN = "token";
	    private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		initView();
		inData();
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.blog_user_xListView);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textTitle = (TextView) findViewById(R.id.topbar_center_title);
		mHttpService = HttpService.getInstance(this);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textTitle.setText("我的动态");
		userid=getIntent().getIntExtra("userid",0);
		// Read once here and reused for every list request and every live-page URL; the row click
		// handlers read the token again themselves.
		token = PreferenceUtil.getString(this, TOKEN, "");
	}

	private void inData() {
		blogList = new ArrayList<MyBlogsData>();
        adapter = new MyBlogsAdapter(this, blogList);
        xListView.setAdapter(adapter);
        pageNum = 1;
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.isRefresh(false);
        xListView.isLoadMore(true);
        xListView.setXListViewListener(xListViewListener);
        isReFresh = false;
        // The first page (pageNum 1, 20 items) is requested before state becomes loading; the
        // handler runs on this thread later, so the order does not race.
        mHttpService.getBlogsUser(userid,token,pageNum,numPerPage, 151,mHandler);
        state = BaseFragment.PageState.loading;
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
			}
		});
		xListView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the top means the first row is visible and its top edge is not above the
				// list's edge; any other scroll position reports false.
				if (onTopListener != null) {
					if (firstVisibleItem == 0 && xListView.getChildAt(0) != null
							&& xListView.getChildAt(0).getTop() >= 0) {
						isTop = true;
						onTopListener.onCallBack(isTop);
					} else {
						isTop = false;
						onTopListener.onCallBack(isTop);
					}
				}
			}
		});
		 adapter.setBolgsTabClickListener(new MyBlogsAdapter.BolgsTabClickListener() {
				@Override
				public void sendValue(int clickType, int bokeId,int position) {
					// Stored before the login check, so it is updated even when the tap only opens
					// the login screen.
					mPosition=position;
					// Type 2 toggles the like. If isSupport is 0 it sends toLike (id 165),
					// otherwise outtoLike (id 166). The post's status chooses the third argument:
					// "5" when status is 1, "1" otherwise.
					if (clickType == 2) {
						boolean isLogin = PreferenceUtil.getBoolean(DynamicActivity.this, "isLogin", false);

						if (!isLogin) {
							Intent intent = new Intent(DynamicActivity.this, NewLoginActivity.class);
							startActivity(intent);
						} else {
							int isZan = blogList.get(position).getBoke().getIsSupport();
							String token = PreferenceUtil.getString(DynamicActivity.this, "token", "");
							if (isZan == 0) {
								if (blogList.get(mPosition).getBoke().getStatus()==1) {
									mHttpService.toLike(token, bokeId + "", "5", "0",165,mHandler);
								}else {
									mHttpService.toLike(token, bokeId + "", "1", "0",165,mHandler);
								}
							} else {
								if (blogList.get(mPosition).getBoke().getStatus()==1) {
									mHttpService.outtoLike(token, bokeId + "", "5","0",166,	mHandler);
								}else {
									mHttpService.outtoLike(token, bokeId + "", "1","0",166,	mHandler);
								}
								
							}

						}
					}

					// Type 3 follows the post's author; this local userid shadows the field and
					// holds the author's id, not the profile owner's.
					if (clickType == 3) {
						boolean isLogin = PreferenceUtil.getBoolean(DynamicActivity.this, "isLogin", false);
						if (!isLogin) {
							Intent intent = new Intent(DynamicActivity.this, NewLoginActivity.class);
							startActivity(intent);
						} else {
							int isAttention = blogList.get(position).getUser().getIsFocus();
							int userid = blogList.get(position).getUser().getUserId();
							String token = PreferenceUtil.getString(DynamicActivity.this, "token", "");
							// The follow request is sent only when the user's focus flag is 0. Any
							// other value makes the tap do nothing.
							if (isAttention == 0) {
								mHttpService.toAttention(token, userid + "",173,mHandler);
							}
						}

					}
				}
			});
		 adapter.setClicktoLiveListener(new MyBlogsAdapter.ClicktoLiveListener() {
			
			@Override
			public void tolive(int position) {
				// A status of 1 picks the alive path and anything else picks aback. For example,
				// status 1 and bokeId 42 give LiveAPI + "/m/bklive/alive?bokeId=42&token=" +
				// token.
				int status = blogList.get(position).getBoke().getStatus();
                int id = blogList.get(position).getBoke().getBokeId();
                String shareUrl = blogList.get(position).getBoke().getShareUrl();
                 String url = HttpService.LiveAPI;
                if (status == 1) {
					url = url + "/m/bklive/alive?bokeId=" + id + "&token="+token;
				} else {
					url = url + "/m/bklive/aback?bokeId=" + id + "&token="+token;
				}
                 String cover = blogList.get(position).getBoke().getCoverPath();
				// Appending "" makes a null content become the text "null", so the title and
				// content extras are never null.
				String con = blogList.get(position).getBoke().getContent() + "";
				Intent intent = new Intent(DynamicActivity.this,WebForLiveActivity.class);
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

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A refresh is ignored while any list request is loading or a refresh is already
			// pending; otherwise it restarts from page 1.
			if (state != BaseFragment.PageState.loading) {
				if (!isReFresh) {
					pageNum = 1;
					 mHttpService.getBlogsUser(userid,token,pageNum,numPerPage, 151,mHandler);
					state = BaseFragment.PageState.loading;
					isReFresh = true;
				}
			}
		}

		@Override
		public void onLoadMore() {
			if (state != BaseFragment.PageState.loading) {
				// The page is advanced before sending; if it fails, handleResponseError rolls it
				// back, e.g. a failed page 3 leaves pageNum at 2 so the next load-more asks for 3
				// again.
				pageNum += 1;
				 mHttpService.getBlogsUser(userid,token,pageNum,numPerPage, 151,mHandler);
				state = BaseFragment.PageState.loading;
			}
		}
	};
	
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are dropped.
			switch (msg.what) {
			case 1:
				handleResponse(msg);
				break;
			case 0:
				handleResponseError(msg);
				break;
			default:
				break;
			}
		}
	};
	public void handleResponse(Message msg) {
		// msg.obj must be the QueuedRequest that HttpService attached; its result is parsed as
		// JSON text below.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		switch (qr.requestId) {
		case 151: {
			state = BaseFragment.PageState.loadingSuccess;
			responseList = JsonUtil.getBlogsList(String.valueOf(qr.result));
			int resultList = responseList.getResult();
			// A result of 0 means success; for any other value the list is left unchanged and only
			// the indicators stop.
			if (resultList == 0) {
				ArrayList<MyBlogsData> listData = responseList.getData();
				if (listData != null && listData.size() > 0) {
					// Old rows are cleared only when the refresh returned data, so an empty
					// refresh keeps the current list on screen.
					if (isReFresh) {
						blogList.clear();
						isReFresh = false;
					}
					blogList.addAll(listData);
					adapter.notifyDataSetChanged();
					xListView.setVisibility(View.VISIBLE);
				} else {
					// An empty first load shows no toast. An empty refresh shows response_error,
					// and an empty later page shows response_no.
					if (isReFresh || pageNum != 1) {
						if (isReFresh) {
							isReFresh = false;
							GlobalUtil.shortToast(this, R.string.response_error);
						} else {
							GlobalUtil.shortToast(this, R.string.response_no);
						}
					}
				}
			}
			// Both indicators are stopped after every list response, whatever its result.
			xListView.stopRefresh();
			xListView.stopLoadMore();
			break;
		}
		case 164: { // 收藏返回
			ResponseBase responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
			if (responseBase != null) {
				int result = responseBase.getResult();
				String message = responseBase.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(this, "收藏成功");
				} else {
					GlobalUtil.shortToast(this, "收藏失败" + message);
				}
			}

			break;
		}
		case 165: {
			ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseLike != null) {
				int result = responseBaseLike.getResult();
				String message = responseBaseLike.getMsg();
				if (result == 0) {
					// The like is mirrored locally instead of reloading, e.g. supportNum 7 becomes
					// 8 and isSupport becomes 1.
					blogList.get(mPosition).getBoke().setIsSupport(1);
					int num = blogList.get(mPosition).getBoke().getSupportNum();
					blogList.get(mPosition).getBoke().setSupportNum(num + 1);

				} else {
					GlobalUtil.shortToast(this, "点赞失败" + message);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}

		case 166: {
			ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutLike != null) {
				int result = responseBaseOutLike.getResult();
				String message = responseBaseOutLike.getMsg();
				if (result == 0) {
					// Unlike reverses the local state, e.g. supportNum 8 becomes 7; a failed
					// unlike shows no toast.
					blogList.get(mPosition).getBoke().setIsSupport(0);
					int num = blogList.get(mPosition).getBoke().getSupportNum();
					blogList.get(mPosition).getBoke().setSupportNum(num - 1);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case 173: {
			ResponseBase responseBaseAtten = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseAtten != null) {
				int resultatt = responseBaseAtten.getResult();
				String messageatt = responseBaseAtten.getMsg();
				if (resultatt == 0) {
					// Once isFocus is 1, later follow taps on that author's rows send nothing.
					blogList.get(mPosition).getUser().setIsFocus(1);
				} else {
					GlobalUtil.shortToast(this, "关注失败" + messageatt);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case 174: {
			ResponseBase responseBaseOutAtten = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutAtten != null) {
				int resultA = responseBaseOutAtten.getResult();
				String messageA = responseBaseOutAtten.getMsg();
				if (resultA == 0) {
					blogList.get(mPosition).getBoke().setStatus(0);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}

	}

	public void handleResponseError(Message msg) {
		state = BaseFragment.PageState.loadingFailed;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		// A failed list request undoes its paging step. A refresh only clears isReFresh, and a
		// load-more past page 1 steps pageNum back.
		if (qr.requestId == 151) {
			if (isReFresh) {
				isReFresh = false;
			} else if (pageNum > 1) {
				pageNum -= 1;
			}
			xListView.stopRefresh();
			xListView.stopLoadMore();
		}
		// Any failed request reports the list as at the top to a registered listener.
		isTop = true;
		if (onTopListener != null) {
			onTopListener.onCallBack(isTop);
		}
	}


}
