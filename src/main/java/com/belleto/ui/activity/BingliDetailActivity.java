/*
 * Shows one case record, chosen by the "bingliId" intent extra, as a pull-to-refresh list. Above
 * the list sit a header with the author, title, text and photo grid, then a radio tab that
 * switches the same adapter between a comments list and a likes list. A bottom bar handles
 * collecting, commenting and liking the record. Each server call goes through mHttpService with a
 * numeric request id and mHandler, and handleResponse and handleResponseError branch on that id.
 * pageNum, isReFresh and state are shared by both tabs, and most successful actions re-request the
 * header (169) so its counts and like icon update.
 */
package com.belleto.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleto.adapter.BingliPhotoListWallGridViewAdapter;
import com.belleto.adapter.BlogsDetaisAdapter;
import com.belleto.adapter.BlogsDetaisAdapter.DelOnLongClickListener;
import com.belleto.adapter.BlogsDetaisAdapter.SendParentCommentListener;
import com.belleto.adapter.BlogsDetaisAdapter.ZanClickListener;
import com.belleto.bean.BingliPicItem;
import com.belleto.bean.BlogsPraiseData;
import com.belleto.bean.CommentData;
import com.belleto.bean.UserBingliData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBingliDetaisTitle;
import com.belleto.model.response.ResponseMyBlogsComment;
import com.belleto.model.response.ResponseMyBlogsPraise;
import com.belleto.ui.R;
import com.belleto.util.DialogUtil;
import com.belleto.util.DialogUtil.MyAlertDialog;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.NoScrollGridView;
import com.belleto.widget.SendCommentView;
import com.belleto.widget.SendCommentView.SendCommentListener;

import java.util.ArrayList;

/*********************************************
 * 功能描述 <病例详情界面>
 *********************************************/
public class BingliDetailActivity extends BaseActivity implements OnClickListener {

	private TextView btnBack;
	private TextView text;
	private String token;
	/**
	 * Page number, starting at 1, that the next comment or like list request asks for. Both tabs
	 * share it, and a tab switch recomputes it from the size of that tab's list.
	 */
	private int pageNum;
	private int numPerPage = 20;
	/**
	 * Sent with list, like, unlike and comment requests for the record itself; comment likes in
	 * zanclick send "3" instead.
	 */
	private String type = "2";
	/**
	 * Starting adapter mode; true is the comments view, matching adapter.setType(true) in the
	 * comment branches.
	 */
	private Boolean typeAdapterDate = true;
	private ResponseMyBingliDetaisTitle responseTitle;
	private ResponseMyBlogsComment responseCommentList;
	private ResponseMyBlogsPraise responsePraise;
	/**
	 * The adapter is built over these two lists, and every change to them here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommentData> blogsCommList = new ArrayList<CommentData>();
	private ArrayList<BlogsPraiseData> blogsPraiseList = new ArrayList<BlogsPraiseData>();
	/**
	 * Tracks which tab is active and so which list request the pull handlers and action replies
	 * send.
	 */
	private boolean isComment = true;
	/**
	 * Parent comment id for the next comment sent; "0" posts a top-level comment, and a reply tap
	 * sets it to the tapped comment's id.
	 */
	private String mComId = "0";
	private PullToRefreshListView listView;
	private BlogsDetaisAdapter adapter;
	/** listView Mode */
	private Mode commentMode = Mode.BOTH;
	/**
	 * Each tab's list mode is saved after its list reply and restored on switching back to that
	 * tab.
	 */
	private Mode praiseMode = Mode.BOTH;
	// 评论块
	private RadioGroup controllRg;
	private RadioButton controllRbComment;
	private RadioButton controllRbZan;
	// sendview
	private LinearLayout llSend, llComment, llPraise;
	private ImageView btnZan;
	private SendCommentView mSendCommentView;
	private String bingliId;
	// 病例详情头文件
	public CircleImageView imgHeadPortrait;
	public TextView tvName, tvJobTitle, tvTime, tvTitle, tvKl, tvTitle2, tvContent;
	public NoScrollGridView gridImgContent;
	// 头文件view				 
	private View headerView;
	// 分割块view
	private View  controlView;
	// 是否是下拉刷新标识
	private boolean isReFresh;
	/**
	 * Stays null until the first successful header reply (169); the like button does nothing until
	 * then.
	 */
	private UserBingliData blogTitleData;
	/**
	 * Holds the comment id between the long press and the confirmation dialog callback that sends
	 * the delete.
	 */
	private String comIddel;
	private int positionDel;
	private int mp;						// 当前点赞评论的Position

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_bingli);
		// Read once here; an empty default is used when no token is stored.
		token = PreferenceUtil.getString(BingliDetailActivity.this, "token", "");
		bingliId = getIntent().getStringExtra("bingliId");
		// Without an id no request can be built, so the activity closes before any views are
		// bound.
		if (TextUtils.isEmpty(bingliId)) {
			finish();
			return;
		}
		findViews();
		// initHeader and initControl must run before initListView, which adds their views as list
		// headers, and addListener needs the adapter that initListView creates.
		initHeader();
		initControl();
		initListView();
		addListener();
		inData();
		// The first comment page is requested at once, because the comments tab is the initial
		// one.
		pageNum = 1;
		inLeftData();
		// Marks a request as in flight so the pull handlers do not start another one. A list reply
		// or any error resets it.
		state = PageState.loading;
	}

	private void findViews() {
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		text = (TextView) findViewById(R.id.topbar_center_title);
		listView = (PullToRefreshListView) findViewById(R.id.detail_bingli_listView);
		// sendview
		llSend = (LinearLayout) findViewById(R.id.llSend);
		llComment = (LinearLayout) findViewById(R.id.llComment);
		llPraise = (LinearLayout) findViewById(R.id.llPraise);
		btnZan = (ImageView) findViewById(R.id.btn_zan);

		text.setText("病例详情");

		// A single popup serves both top-level comments and replies; its send callback posts using
		// whatever mComId holds at the moment of sending.
		mSendCommentView = new SendCommentView(this);
		mSendCommentView.setSendCommentListener(new SendCommentListener() {
			@Override
			public void sendValue(String conent) {
				inComment(conent);
			}
		});

	}

	private void initHeader() {
		headerView = View.inflate(this, R.layout.view_head_bingli_details, null);
		imgHeadPortrait = (CircleImageView) headerView.findViewById(R.id.item_bingli_img);
		tvName = (TextView) headerView.findViewById(R.id.item_bingli_tvName);
		tvJobTitle = (TextView) headerView.findViewById(R.id.item_bingli_tvJob);
		tvTime = (TextView) headerView.findViewById(R.id.item_bingli_tvTime);
		tvTitle = (TextView) headerView.findViewById(R.id.item_bingli_tvTitle);
		tvTitle2 = (TextView) headerView.findViewById(R.id.item_bingli_tvTitle2);
		tvKl = (TextView) headerView.findViewById(R.id.item_bingli_tvKl);
		tvContent = (TextView) headerView.findViewById(R.id.item_bingli_tvContent);
		gridImgContent = (NoScrollGridView) headerView.findViewById(R.id.item_bingli_gridview);
	}

	private void initControl() {
		controlView = View.inflate(this, R.layout.view_head_blogs_details_tab, null);
		controllRg = (RadioGroup) controlView.findViewById(R.id.rg_status_detail);
		controllRbComment = (RadioButton) controlView.findViewById(R.id.rb_comments);
		controllRbZan = (RadioButton) controlView.findViewById(R.id.rb_likes);
	}

	private void initListView() {
		// Pulling down reloads page 1 and pulling up loads the next page of whichever tab is
		// active.
		listView.setMode(Mode.BOTH);
		adapter = new BlogsDetaisAdapter(this, typeAdapterDate, blogsCommList, blogsPraiseList);
		ListView lv = listView.getRefreshableView();

		// The detail header goes above the tab bar, and adapter rows follow both headers.
		lv.addHeaderView(headerView);
		lv.addHeaderView(controlView);
		listView.setAdapter(adapter);

	}

	private void addListener() {
		btnBack.setOnClickListener(this);
		llSend.setOnClickListener(this);
		llComment.setOnClickListener(this);
		llPraise.setOnClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header is re-requested on every pull down, even when the guard below blocks
				// the list reload.
				inData();
				// 防止多次请求
				if (state != PageState.loading && !isReFresh) {
					if (isComment) {
						pageNum = 1;
						inLeftData();
						state = PageState.loading;
						isReFresh = true;
					} else {
						pageNum = 1;
						inDataRight();
						state = PageState.loading;
						isReFresh = true;
					}
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (state != PageState.loading) {
					// pageNum is incremented before the request, so the request asks for the page
					// after the last one requested.
					pageNum++;
					if (isComment) {
						inLeftData();
					} else {
						inDataRight();
					}
					state = PageState.loading;
				}

			}
		});

		controllRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_comments) {
					// 评论Listview
					pageNum = Math.max(1, (blogsCommList.size() + numPerPage - 1) / numPerPage);
					listView.setMode(commentMode);
					isComment = true;
					adapter.setType(true);
					adapter.notifyDataSetChanged();
					// A tab whose list already holds data shows it without a new request; only an
					// empty list triggers a fetch.
					if (blogsCommList.size() == 0) {
						inLeftData();
					}
				} else if (checkedId == R.id.rb_likes) {
					// 赞Listview
					pageNum = Math.max(1, (blogsPraiseList.size() + numPerPage - 1) / numPerPage);
					listView.setMode(praiseMode);
					isComment = false;
					adapter.setType(false);
					adapter.notifyDataSetChanged();
					if (blogsPraiseList.size() == 0) {
						inDataRight();
					}
				}

			}
		});

		adapter.setZanClickListener(new ZanClickListener() {

			@Override
			public void zanclick(String comId, int position) {
				boolean isLogin = PreferenceUtil.getBoolean(BingliDetailActivity.this, "isLogin", false);
				if (isLogin) {
					// 已经登陆
					mp = position;  // mp 是被点赞的评论 position
					// position is used as an index into blogsCommList, and the current like flag
					// chooses like (181) or unlike (182); mp is kept so the reply updates that
					// same row.
					int isZan = blogsCommList.get(mp).getComment().getIsSupport();
					if (isZan == 0) {
						mHttpService.toLike(token, "" + comId, "3", "0", 181, mHandler);
					} else {
						mHttpService.outtoLike(token, "" + comId, "3", "0", 182, mHandler);
					}

				} else {
					Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
				}
			}
		});
		// 子评论至父级评论
		adapter.setSendParentCommentListener(new SendParentCommentListener() {

			@Override
			public void sendValue(String userName, String comId) {
				boolean isLogin = PreferenceUtil.getBoolean(BingliDetailActivity.this, "isLogin", false);
				if (isLogin) {
					// Points the next sent comment at the tapped comment and pre-fills the popup
					// with that user's name.
					mComId = comId;
					mSendCommentView.setValue(userName);
					mSendCommentView.showAtLocation((View) findViewById(R.id.detail_bingli_listView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					mSendCommentView.setOutsideTouchable(false);
				} else {
					Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
				}
			}

		});

		adapter.setDelOnLongClickListener(new DelOnLongClickListener() {
			@Override
			public void sendValue(String comId, int position) {
				boolean isLogin = PreferenceUtil.getBoolean(BingliDetailActivity.this, "isLogin",
						false);
				if (isLogin) {
					// The delete goes through a confirmation dialog first.
					inDelComment(comId, position);
				} else {
					Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
				}
			}
		});

	}

	// 请求病例详情
	private void inData() {
		// Reply id 169; a successful reply fills the header through inViewData.
		mHttpService.getBingliTitleDetais(token, bingliId, 169, mHandler);
	}

	// 请求评论
	private void inLeftData() {
		// Reply id 161, for the current pageNum and numPerPage.
		mHttpService.getBlogsCommentList(token, bingliId, type, pageNum, numPerPage, 161, mHandler);
	}

	// 请求点赞列表
	private void inDataRight() {
		// Reply id 162, paged the same way as the comment list.
		mHttpService.getBlogsPraiseList(token, bingliId, type, pageNum, numPerPage, 162, mHandler);
	}

	@Override
	public void onClick(View v) {
		// The login flag is read once for every button; the back button works either way.
		boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;

		case R.id.llSend: //收藏
			if (isLogin) {
				// Here the token is re-read from preferences, while the other requests use the
				// field read in onCreate.
				String token = PreferenceUtil.getString(BingliDetailActivity.this, "token", "");
				// Integer.parseInt throws NumberFormatException if bingliId is not numeric.
				mHttpService.toCollection(token, Integer.parseInt(bingliId), 2, 164, mHandler);
			} else {
				Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}
			break;
		case R.id.llComment: // 点击评论
			if (isLogin) {
				// Resets any reply target left from a tapped comment, so this comment is posted
				// top-level.
				mComId = "0";
				mSendCommentView.setValue("");
				mSendCommentView.showAtLocation((View) findViewById(R.id.detail_bingli_listView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				mSendCommentView.setOutsideTouchable(false);
			} else {
				Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}
			break;
		case R.id.llPraise: // 点赞
			if (isLogin) {
				// The like state comes from the loaded header, so nothing is sent until it has
				// arrived.
				if (blogTitleData == null) {
					break;
				}
				int isZan = blogTitleData.getBingli().getIsSupport();// 是否点过赞
				// The list is emptied so that, after a successful toggle from the comments tab,
				// checking the likes tab finds it empty and onCheckedChanged fetches it again.
				blogsPraiseList.clear();// 赞列表
				if (isZan == 0) {
					inLike();
				} else {
					outLike();
				}
			} else {
				Intent intent = new Intent(BingliDetailActivity.this, NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}
			break;
		}

	}

	private void inDelComment(String comId, int position) {
		// Kept in a field because the dialog callback runs later, after this method returns.
		comIddel = comId;
		positionDel = position;
		// The left button (setLeftBt) sends the delete, and the right button only closes the
		// dialog.
		DialogUtil.showAlertDialog(this, "确定删除这条评论？", "确定", "取消", new MyAlertDialog() {
			@Override
			public void setLeftBt(AlertDialog dialog) {
				delComment();
				dialog.dismiss();

			}

			@Override
			public void setRightBt(AlertDialog dialog) {
				dialog.dismiss();
			}

		});
	}

	private void delComment() {
		mHttpService.getBlgosCommentDel(token, comIddel, 176, mHandler);
	}

	private void inLike() {
		// Reply id 165; outLike below uses 166.
		mHttpService.toLike(token, bingliId, type, "0", 165, mHandler);
	}

	private void outLike() {
		mHttpService.outtoLike(token, bingliId, type, "0", 166, mHandler);
	}

	private void inComment(String conent) {
		// Reply id 167; mComId decides whether the comment is top-level or a reply.
		mHttpService.inComment(token, conent, mComId, bingliId, type, 167, mHandler);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Only a list reply (161, 162) ends the loading state and unlocks the pull handlers.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 161:// 评论列表请求成功
			// The parsed reply is used with no null check, unlike the action replies below.
			responseCommentList = JsonUtil.getBlogsCommentList(String.valueOf(qr.result));
			state = PageState.loadingSuccess;
			int resultComment = responseCommentList.getResult();
			responseCommentList.getMsg();
			if (resultComment == 0) {
				ArrayList<CommentData> list = responseCommentList.getData();
				// A non-empty reply replaces the list when a refresh is pending and is otherwise
				// appended as the next page.
				if (list != null && list.size() > 0) {
					if (isReFresh) {
						blogsCommList.clear();
						isReFresh = false;
					}
					blogsCommList.addAll(list);
					adapter.setType(true);
					adapter.notifyDataSetChanged();
				} else if (isReFresh || pageNum != 1) {
					if (isReFresh) {
						blogsCommList.clear();
						adapter.notifyDataSetChanged();
						isReFresh = false;
					} else {
						GlobalUtil.shortToast(BingliDetailActivity.this, R.string.response_no);
					}
				}
				listView.onRefreshComplete();
				// Saved so the comments tab can restore this mode when the user switches back to
				// it.
				commentMode = listView.getMode();
			}
			break;
		case 162:// 点赞列表请求成功
			responsePraise = JsonUtil.getBlogsPraiseList(String.valueOf(qr.result));
			state = PageState.loadingSuccess;
			int resultPraise = responsePraise.getResult();
			responsePraise.getMsg();
			if (resultPraise == 0) {
				ArrayList<BlogsPraiseData> list = responsePraise.getData();
				if (list != null && list.size() > 0) {
					// Only clears while the likes tab is active, so a refresh pending for comments
					// is not taken by a likes reply.
					if (isReFresh && !isComment) {
						blogsPraiseList.clear();
						isReFresh = false;
					}
					blogsPraiseList.addAll(list);
					adapter.setType(false);
					adapter.notifyDataSetChanged();
				} else if (isReFresh || pageNum != 1 || isComment) {
					if (isReFresh && !isComment) {
						isReFresh = false;
					} else {
						GlobalUtil.shortToast(BingliDetailActivity.this, R.string.response_no);
					}
				}
				listView.onRefreshComplete();
				praiseMode = listView.getMode();
			}
			break;
		case 164:
			// Unlike the list replies, this one is null-checked, and on failure the server message
			// is appended to the toast.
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
		case 165:// 点赞
			ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseLike != null) {
				int result = responseBaseLike.getResult();
				responseBaseLike.getMsg();
				if (result == 0) {
					// The header is reloaded so the like count and icon match the server. From the
					// comments tab, checking the likes tab refetches through onCheckedChanged,
					// because onClick emptied the list; otherwise page 1 is reloaded directly.
					inData();
					if (isComment) {
						controllRbZan.setChecked(true);
					} else {
						isReFresh = true;
						pageNum = 1;
						inDataRight();
						state = PageState.loading;
						adapter.notifyDataSetChanged();
						// The icon is set at once here; the header reply then sets it again from
						// the server flag.
						btnZan.setBackgroundResource(R.drawable.ic_zan_success);
					}
				}
			}
			break;
		case 166:// 取消点赞
			ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutLike != null) {
				int result = responseBaseOutLike.getResult();
				responseBaseOutLike.getMsg();
				if (result == 0) {
					// Set before the branch, so the icon shows not-liked whichever tab is active.
					btnZan.setBackgroundResource(R.drawable.ic_zan);
					inData();
					if (isComment) {
						controllRbZan.setChecked(true);
					} else {
						isReFresh = true;
						pageNum = 1;
						inDataRight();
						state = PageState.loading;
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 167:// 评论成功
			ResponseBase responseBaseComment = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseComment != null) {
				int result = responseBaseComment.getResult();
				String message = responseBaseComment.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(this, "评论成功");
					inData();
					// The list is cleared and marked for refresh. On the comments tab page 1 is
					// refetched now. On the likes tab, checking the comments tab makes
					// onCheckedChanged see an empty list and fetch page max(1, 0) = 1.
					blogsCommList.clear();
					isReFresh = true;
					pageNum = 1;
					if (isComment) {
						inLeftData();
						state = PageState.loading;
						adapter.notifyDataSetChanged();
					} else {
						controllRbComment.setChecked(true);
					}
				} else {
					GlobalUtil.shortToast(this, "评论失败" + message);
				}
			}
			break;
		case 169:// 病例详情请求成功
			responseTitle = JsonUtil.getBingliDetailsTitle(String.valueOf(qr.result));
			int resultList = responseTitle.getResult();
			responseTitle.getMsg();
			if (resultList == 0) {
				// Storing this also enables the like button in onClick.
				blogTitleData = responseTitle.getData();
				inViewData();
			}
			break;
		case 176:// 删除评论
			ResponseBase responseDel = JsonUtil.getLikeCollection(String.valueOf(qr.result));
			if (responseDel != null) {
				int result = responseDel.getResult();
				String message = responseDel.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(this, "删除成功");
					// Reloads the header for the new comment count and comments page 1 as a
					// refresh, so the deleted row disappears from the list.
					inData();
					pageNum = 1;
					inLeftData();
					state = PageState.loading;
					isReFresh = true;
					adapter.notifyDataSetChanged();
				} else {
					GlobalUtil.shortToast(this, "删除失败" + message);
				}
			}
			break;
			case 181:// 评论点赞
				ResponseBase responseZanPinglun = JsonUtil.getLikeCollection(String.valueOf(qr.result));
				if (responseZanPinglun != null) {
					int result = responseZanPinglun.getResult();
					String message = responseZanPinglun.getMsg();
					if (result == 0) {
						// The row at mp is updated in place rather than reloading the list, so the
						// count grows by one locally.
						int num = blogsCommList.get(mp).getComment().getSupportNum();
						blogsCommList.get(mp).getComment().setIsSupport(1);
						blogsCommList.get(mp).getComment().setSupportNum(num+1);
						adapter.notifyDataSetChanged();
					} else {
						GlobalUtil.shortToast(BingliDetailActivity.this, "失败" + message);
					}

				}
				break;
			case 182:// 取消评论点赞
				ResponseBase responseZanOutPinglun = JsonUtil.getLikeCollection(String.valueOf(qr.result));
				if (responseZanOutPinglun != null) {
					int result = responseZanOutPinglun.getResult();
					String message = responseZanOutPinglun.getMsg();
					if (result == 0) {
						// The same in-place update as 181, lowering the local count by one.
						int num = blogsCommList.get(mp).getComment().getSupportNum();
						blogsCommList.get(mp).getComment().setIsSupport(0);
						blogsCommList.get(mp).getComment().setSupportNum(num-1);
						adapter.notifyDataSetChanged();
					} else {
						GlobalUtil.shortToast(BingliDetailActivity.this, "失败" + message);
					}

				}
				break;
		}
	}

	private void inViewData() {
		// The avatar is loaded only when a photo path is present.
		if (blogTitleData.getUser().getUserPhotoPath() != null) {
			ImgUtil.loadImages(blogTitleData.getUser().getUserPhotoPath(), imgHeadPortrait);
		}
		tvName.setText(blogTitleData.getUser().getNickName());
		tvJobTitle.setText(blogTitleData.getUser().getUserPostion());
		tvTime.setText(blogTitleData.getBingli().getCreateTime());
		tvTitle.setText(blogTitleData.getBingli().getTitle());
		tvKl.setText(blogTitleData.getBingli().getKldesc());
		// Joins the getGender, getAge and getChiefComplaint values with commas on one line.
		tvTitle2.setText(blogTitleData.getBingli().getGender() + "," + blogTitleData.getBingli().getAge() + ","
						+ blogTitleData.getBingli().getChiefComplaint());
		tvContent.setText(blogTitleData.getBingli().getOverview());
		// The tab labels show the header's counts, which is why actions re-request the header.
		controllRbComment.setText("评论(" + blogTitleData.getBingli().getCommentNum() + ")");
		controllRbZan.setText("赞(" + blogTitleData.getBingli().getSupportNum() + ")");
		if (blogTitleData.getBingli().getIsSupport() == 0) {
			btnZan.setBackgroundResource(R.drawable.ic_zan);
		} else {
			btnZan.setBackgroundResource(R.drawable.ic_zan_success);
		}
		ArrayList<BingliPicItem> pvList = blogTitleData.getBingli().getPvList();
		// An empty picture list hides the grid; otherwise a new grid adapter is set on each header
		// reply.
		if (pvList.size() > 0) {
			gridImgContent.setVisibility(View.VISIBLE);
			gridImgContent.setAdapter(new BingliPhotoListWallGridViewAdapter(this, pvList));
		} else {
			gridImgContent.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		// Any failed request marks the state failed, which unlocks the pull handlers even when the
		// failed call was not a list request.
		state = PageState.loadingFailed;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 161:// 评论列表请求失败
			// Clearing the flag lets a later pull down start a new reload.
			if (isReFresh) {
				isReFresh = false;
			}
			// Stops the pull spinner so the list can be pulled again.
			listView.onRefreshComplete();
			break;
		case 162:// 点赞列表请求失败
			if (isReFresh) {
				isReFresh = false;
			}
			listView.onRefreshComplete();
			break;
		// Only a failed collect request shows an error toast here; other failures get only what
		// super does.
		case 164:// 收藏
			GlobalUtil.shortToast(this, R.string.response_error);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() to get the exit animation, and super is not called, so
		// the default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		finish();
		// The transition must be set right after finish so that it applies to this exit.
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
}
