/*
 * Shows one question with a paged list of its answers, and lets a logged-in user post an answer
 * and toggle support or unsupport on any answer. onCreate reads the question id and stored token,
 * builds the header and list, then starts two requests: the question detail and the first answer
 * page. Every network call passes a numeric request id and the shared mHandler; handleResponse and
 * handleResponseError switch on that id to fill the header, grow or replace the answer list, or
 * adjust one answer's counts. The state, isReFresh and pageNum fields together decide when a pull
 * may start a request and whether arriving answers replace or extend mList.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleto.adapter.AnsListAdapter;
import com.belleto.adapter.AnsListAdapter.BolgsTabClickListener;
import com.belleto.bean.AnsListBean;
import com.belleto.bean.WendaBean;
import com.belleto.manager.HttpManager.QueuedRequest;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseAnsList;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseWendaDetail;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.SendCommentView;

import java.util.ArrayList;

public class WendaDetailActivity extends BaseActivity implements OnClickListener{
	private TextView btnBack;
	private TextView text;
	private View headerView;
	private PullToRefreshListView listView;
	private LinearLayout detailEditview;
	private TextView tvName;
	private TextView tvPosition;
	private TextView tvDesp;
	private TextView tvTime;
	private TextView tvHuidaNum;
	private ArrayList<AnsListBean> mList;
	private AnsListAdapter adapter;
	private ResponseWendaDetail response;
	private ResponseAnsList responseList;
	private WendaBean wendaBean;
	private CircleImageView userIcon;
	/**
	 * True while a reload of page 1 is pending; the next non-empty answer page clears mList before
	 * appending and then resets this flag.
	 */
	private boolean isReFresh;
	private SendCommentView mSendCommentView;
	/**
	 * One-based page index sent to getAnswerList; reset to 1 on pull-down and after posting an
	 * answer, raised by one on pull-up.
	 */
	private int pageNum;
	private String token;
	private int numPerPage=20;
	private String queId;
	/**
	 * Copied from listView after each successful answer-list response.
	 */
	private Mode mode=Mode.BOTH;
	/**
	 * List position of the answer last tapped for support or unsupport; the like branches of
	 * handleResponse update the answer at this index.
	 */
	private int mPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wendadetail);
		mHttpService = HttpService.getInstance(this);
		// Falls back to an empty string when no token was stored; the value is passed as-is to the
		// answer-list and post-answer requests.
		token = PreferenceUtil.getString(this, "token", "");
		queId = getIntent().getStringExtra("queid");
		if(TextUtils.isEmpty(queId))
			finish();
		pageNum = 1;
		isReFresh =false;
		findViews();
		initHeader();
		initListView();
		addListener();
		inData();
		initListData();
		
	}
	private void findViews() {
		
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		text = (TextView) findViewById(R.id.topbar_center_title);
		listView = (PullToRefreshListView) findViewById(R.id.detail_wenda_listView);
		detailEditview=(LinearLayout) findViewById(R.id.detail_wenda_topview_tab);
		btnBack.setText("返回");
		text.setText("问答详情");
		mSendCommentView = new SendCommentView(this);
		mSendCommentView.setSendCommentListener(new SendCommentView.SendCommentListener() {

			@Override
			public void sendValue(String content) {
				// Posting an answer uses request id 0xaf; when it succeeds, handleResponse reloads
				// page 1 so the new answer shows.
				mHttpService.ToHuiDa(queId, token,content , 0x000000af, mHandler);
			}
		});
	}
	private void initHeader() {
		// Inflated with no parent because initListView adds it as a list header, so it scrolls
		// together with the answers.
		headerView=View.inflate(this, R.layout.view_head_wenda_details, null);
		userIcon = (CircleImageView) headerView.findViewById(R.id.item_wenda_img);
		tvName = (TextView) headerView.findViewById(R.id.item_wenda_name);
		tvPosition = (TextView) headerView.findViewById(R.id.item_wenda_position);
		tvDesp = (TextView) headerView.findViewById(R.id.wenda_desp);
		tvTime = (TextView) headerView.findViewById(R.id.item_wenda_time);
		tvHuidaNum = (TextView) headerView.findViewById(R.id.detail_wenda_huidanum);
		
	}
	private void initListView() {
		listView.setMode(Mode.BOTH);
		mList =new ArrayList<AnsListBean>();
		adapter=new AnsListAdapter(this, mList);
		ListView lv = listView.getRefreshableView();
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		lv.addHeaderView(headerView);
		listView.setAdapter(adapter);
		adapter.setBolgsTabClickListener(new BolgsTabClickListener() {

			@Override
			public void sendValue(int clickType, int bokeId, int position) {
				mPosition=position;
				if (clickType==2) {
					boolean isLogin=PreferenceUtil.getBoolean(WendaDetailActivity.this, "isLogin", false);
					if (!isLogin) {
						Intent intent =new Intent(WendaDetailActivity.this,NewLoginActivity.class);
						startActivity(intent);
					}else {
						
						// A value of 0 means not yet supported, so the tap sends toLike with id
						// 0xa5; otherwise it sends outtoLike with id 0xa6 to withdraw support.
						int isZan = mList.get(mPosition).getAns().getIsSupport();
						String token=PreferenceUtil.getString(WendaDetailActivity.this, "token", "");
						if (isZan==0) {
							mHttpService.toLike(token, bokeId+"", "4", "0", 0x000000a5, mHandler);
						}else {
							mHttpService.outtoLike(token, bokeId+"", "4", "0", 0x000000a6, mHandler);
						}
					}
				}
				if (clickType==1) {
					boolean isLogin=PreferenceUtil.getBoolean(WendaDetailActivity.this, "isLogin", false);
					if (!isLogin) {
						Intent intent =new Intent(WendaDetailActivity.this,NewLoginActivity.class);
						startActivity(intent);
					}else {
						// position equals mPosition here, since mPosition was set at the top of
						// this callback.
						int isCai=mList.get(position).getAns().getIsUnsupport();
						String token=PreferenceUtil.getString(WendaDetailActivity.this, "token", "");
						if (isCai==0) {
							mHttpService.toLike(token, bokeId+"", "4", "1", 0x000000ad, mHandler);
						}else {
							mHttpService.outtoLike(token, bokeId+"", "4", "1", 0x000000ae, mHandler);
						}
						
					}
				}				
			}
		});
	}
	private void addListener() {
		btnBack.setOnClickListener(this);
		detailEditview.setOnClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down only starts a reload when no request is loading and no refresh is
				// already pending. isReFresh makes the coming page replace mList.
				if (state!=PageState.loading&&!isReFresh) {
					pageNum = 1;
					initListData();
					state=PageState.loading;
					isReFresh = true;
				}				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNum is advanced only when the loading check lets the pull through.
				if (state!=PageState.loading) {
					pageNum++;
					initListData();
					state=PageState.loading;
				}	
			}
		});
	}
	private void inData() {
		mHttpService.getWendaTitleDetais(queId, 0x000000aa, mHandler);
		state=PageState.loading;
	}
	private void initListData() {
		// Request id 0xab routes the reply to the answer-list branch of handleResponse.
		mHttpService.getAnswerList(token, queId, pageNum, numPerPage, 0x000000ab, mHandler);
		state=PageState.loading;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.detail_wenda_topview_tab:
			// The login flag is read on every tap, so logging in on another screen takes effect
			// without recreating this activity.
			boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
			if (isLogin) {
				mSendCommentView.showAtLocation(
						(View) findViewById(R.id.detail_wenda_topview_tab),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
				mSendCommentView.setOutsideTouchable(false);
			}else {
				Intent intent =new Intent(this,NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_popupwind, R.anim.no_change_default);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Set for every response id, including like and post results.
		state=PageState.loadingSuccess;
		QueuedRequest request = (QueuedRequest) msg.obj;
		switch (request.requestId) {
		case 0x000000aa:
			state=PageState.loadingSuccess;
			response = JsonUtil.getWendaDetailsTitle(String.valueOf(request.result));
			if (response != null) {
				wendaBean=response.getData();
				inViewData();
			}
			break;
		case 0x000000ab:
			state=PageState.loadingSuccess;
			responseList=JsonUtil.getAnsList(String.valueOf(request.result));
			if (responseList!=null) {
				int result=responseList.getResult();
				responseList.getMsg();
				// A result of 0 means success; any other result leaves the list, the pull
				// indicator and mode untouched.
				if (result==0) {
					ArrayList<AnsListBean> list =responseList.getData();
					if (list!=null&&list.size()>0) {
						// Example: after a pull-down, page 1 arrives with 20 answers, so mList is
						// cleared and refilled with those 20; a later pull-up brings page 2, which
						// is appended behind them.
						if (isReFresh) {
							mList.clear();
							isReFresh=false;
						}
						mList.addAll(list);
						adapter.notifyDataSetChanged();
					}else {
						// An empty page covers three cases. An empty first load switches the list
						// to pull-from-end only. An empty refresh shows an error toast. An empty
						// later page shows a no-more-data toast and also switches to
						// pull-from-end.
						if (!isReFresh&&pageNum==1) {
							listView.setMode(Mode.PULL_FROM_END);
						} else if (isReFresh) {
							isReFresh=false;
							GlobalUtil.shortToast(this, R.string.response_error);
						}else{
							GlobalUtil.shortToast(this, R.string.response_no);
							listView.setMode(Mode.PULL_FROM_END);
						}
					}
					// Hides the pull indicator whether or not answers arrived.
					listView.onRefreshComplete();
					mode=listView.getMode();
				}
			}
			break;
		case 0x000000a5://点赞
			ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String.valueOf(request.result));
			if (responseBaseLike != null) {
				int result = responseBaseLike.getResult();
				responseBaseLike.getMsg();
				if (result == 0) {
					// Counts are updated locally instead of reloading. For example, supportNum 5
					// becomes 6 and isSupport becomes 1.
					mList.get(mPosition).getAns().setIsSupport(1);
					int num =mList.get(mPosition).getAns().getSupportNum();
					mList.get(mPosition).getAns().setSupportNum(num+1);		
				}
			}
			// The adapter is notified even when the request failed, so the row is redrawn from its
			// current values.
			adapter.notifyDataSetChanged();				
			break;
		case 0x000000a6://取消点赞
			ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String.valueOf(request.result));
			if (responseBaseOutLike != null) {
				int result = responseBaseOutLike.getResult();
				responseBaseOutLike.getMsg();
				if (result == 0) {
					// Mirror of the support case: isSupport returns to 0 and supportNum drops by
					// one, for example from 6 to 5.
					mList.get(mPosition).getAns().setIsSupport(0);
					int num = mList.get(mPosition).getAns().getSupportNum();
					mList.get(mPosition).getAns().setSupportNum(num - 1);				
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 0x000000ad://点踩
			ResponseBase responseBaseCai = JsonUtil.getLikeCollection(String
					.valueOf(request.result));
			if (responseBaseCai != null) {
				int result = responseBaseCai.getResult();
				responseBaseCai.getMsg();
				if (result == 0) {
					// Same local update for unsupport: isUnsupport becomes 1 and unsupportNum
					// rises by one.
					mList.get(mPosition).getAns().setIsUnsupport(1);
					int num = mList.get(mPosition).getAns().getUnsupportNum();
					mList.get(mPosition).getAns().setUnsupportNum(num + 1);			
				} 
			}
			adapter.notifyDataSetChanged();
			break;
		case 0x000000ae://取消踩
			ResponseBase responseBaseOutCai = JsonUtil.getLikeCollection(String
					.valueOf(request.result));
			if (responseBaseOutCai != null) {
				int result = responseBaseOutCai.getResult();
				responseBaseOutCai.getMsg();
				if (result == 0) {
					mList.get(mPosition).getAns().setIsUnsupport(0);
					int num = mList.get(mPosition).getAns().getUnsupportNum();
					mList.get(mPosition).getAns().setUnsupportNum(num - 1);				
				} 
			}
			adapter.notifyDataSetChanged();
			break;
		case 0x000000af:
			ResponseBase responseBaseHuida = JsonUtil.getLikeCollection(String
					.valueOf(request.result));
			if (responseBaseHuida != null) {
				int result = responseBaseHuida.getResult();
				responseBaseHuida.getMsg();
				if (result == 0) {
					// The shown count is the question's loaded ansNum plus one. For example,
					// ansNum 4 displays 有5人参与回答.
					int num = wendaBean.getQue().getAnsNum();
					num=num+1;
					tvHuidaNum.setText("有"+num+"人参与回答");
					// Resets to page 1 and flags a refresh so the reloaded answers replace the
					// list and include the new answer.
					pageNum =1;
					initListData();
					state=PageState.loading;
					isReFresh=true;
					listView.scrollTo(0, 0);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	private void inViewData() {
		// Needs wendaBean and its user and que objects to be present. The avatar is loaded only
		// when a photo path exists.
		int num = wendaBean.getQue().getAnsNum();
		if (wendaBean.getUser().getUserPhotoPath()!=null) {
		ImgUtil.loadImages(wendaBean.getUser().getUserPhotoPath(), userIcon);
		}
		tvName.setText(wendaBean.getUser().getNickName());
		tvPosition.setText(wendaBean.getUser().getUserPostion());
		tvDesp.setText(wendaBean.getQue().getQuestion());
		tvTime.setText(wendaBean.getQue().getCreateTime());
		tvHuidaNum.setText("有"+num+"人参与回答");
	}
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		QueuedRequest request = (QueuedRequest) msg.obj;
		switch (request.requestId) {
		// A failed question-detail or answer-list request marks the page as failed. Other
		// failures leave state unchanged.
		case 0x000000aa:
			state=PageState.loadingFailed;
			break;
		case 0x000000ab:
			state=PageState.loadingFailed;
			// Clearing isReFresh lets a later pull-down start again, and onRefreshComplete hides
			// the indicator that the failed pull had shown.
			isReFresh=false;
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back(), so it plays the same exit animation as the top-bar
		// button.
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			back();	
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void back() {
		finish();
		// Called right after finish() so that this transition replaces the default exit animation.
		overridePendingTransition(R.anim.no_change_default,R.anim.push_left_out);
	}
}
