/*
 * Shows a paged list of the user's courses, filtered by a discipline and a course category chosen
 * from two dropdown popups and sorted by time ascending or descending. Every list fetch calls
 * mHttpService.getPILearing with request id 109, and the result comes back through mHandler to
 * handleResponse or handleResponseError. pageNum, isReFresh and the inherited state field are
 * shared by the click handlers, the pull listener and the response handlers; together they decide
 * whether a response replaces or extends the list and whether a full-screen empty or error view
 * appears. Popup contents come from requests 110 and 111 and are then kept in listKL and listKCLX
 * for reuse.
 */
package com.belleto.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.adapter.PICategoryAdapter;
import com.belleto.adapter.PIListAdapter;
import com.belleto.bean.PiCategory;
import com.belleto.bean.PiLearn;
import com.belleto.manager.HttpManager.QueuedRequest;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponsePiCategoty;
import com.belleto.model.response.ResponsePiLearn;
import com.belleto.ui.R;
import com.belleto.ui.activity.CourseDetailActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.StringUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

public class MyCourseFragment extends BaseFragment implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course, container, false);
		// Read once here, but the item click listener reads it again on every tap, so a login made
		// after the view was built still counts.
		isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin",
				false);
		// Must be assigned before initViews, because initViews ends in initDatas, which sends the
		// first request through this service.
		mHttpService = HttpService.getInstance(mActivity);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public PopupWindow popupwindowDiscipline;
	public PopupWindow popupwindowCategory;
	private LayoutInflater inflater;
	private TextView tvDiscipline, tvCategory;

	private ListView listView, listView2;
	private ArrayList<PiCategory> listKL, listKCLX;
	private Dialog dialog;

	private RelativeLayout relaDiscipline, relaCategory, relaTime;
	private ImageView imgDiscipline, imgCategory, imgTime;
	private Button btnNetworkError;
	private TextView txtNetWorkError1, txtNetWorkError2, noResponeText, btnback;

	private ArrayList<PiLearn> piLearnList;
	private ResponsePiLearn responsePi;
	private ResponsePiCategoty piCategoty;
	private View progressbar, viewNoNetwork, viewNoRespones;

	private PIListAdapter piListAdapter;
	private XListView xListView;

	/**
	 * One-based page index. Every new query resets it to 1, load-more increments it, and a failed
	 * load-more decrements it again.
	 */
	private int pageNum;
	private int numPerPage = 20;
	/**
	 * Dictionary ids of the chosen discipline and category. They stay at the int default 0 until a
	 * popup item is picked, and every list request sends them.
	 */
	private int klId, kclxId;
	/**
	 * Holds "desc" or "asc"; the time header toggles between the two.
	 */
	private String order;

	private String mType;
	private TextView tvTitle;
	private HttpService mHttpService;
	/**
	 * True only from a pull-to-refresh request until its response or error. While set, failures
	 * show a toast instead of the full-screen views, and a non-empty result replaces the list.
	 */
	private boolean isReFresh;
	private boolean isLogin;
	private String crsType;

	private void initViews(View view) {
		inflater = LayoutInflater.from(mActivity);

		relaDiscipline = (RelativeLayout) view
				.findViewById(R.id.fi_discipline_rela);
		relaCategory = (RelativeLayout) view
				.findViewById(R.id.fi_class_category_rela);
		relaTime = (RelativeLayout) view.findViewById(R.id.fi_time_rela);

		imgDiscipline = (ImageView) view.findViewById(R.id.imgdiscipline);
		imgCategory = (ImageView) view.findViewById(R.id.imgcategory);
		imgTime = (ImageView) view.findViewById(R.id.imgtime);

		xListView = (XListView) view.findViewById(R.id.fi_xlistview);
		progressbar = (View) view.findViewById(R.id.view_progressbar);
		viewNoNetwork = (View) view.findViewById(R.id.view_no_network);
		btnNetworkError = (Button) view.findViewById(R.id.network_img);
		txtNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
		txtNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
		imgTime = (ImageView) view.findViewById(R.id.imgtime);
		tvCategory = (TextView) view.findViewById(R.id.class_category);
		tvDiscipline = (TextView) view.findViewById(R.id.discipline);

		viewNoRespones = (View) view.findViewById(R.id.collection_no_respones);
		noResponeText = (TextView) view.findViewById(R.id.no_respone_text);

		btnback = (TextView) view.findViewById(R.id.topbar_btn_left);

		tvTitle = (TextView) view.findViewById(R.id.topbar_center_title);
		tvTitle.setText(R.string.txt_course_pi);
		btnback.setVisibility(View.GONE);

		progressbar.setVisibility(View.GONE);
		viewNoRespones.setVisibility(View.GONE);
		viewNoNetwork.setVisibility(View.GONE);

		// The list stays hidden until a response brings at least one course.
		xListView.setVisibility(View.GONE);

		relaDiscipline.setOnClickListener(this);
		relaCategory.setOnClickListener(this);
		relaTime.setOnClickListener(this);
		btnNetworkError.setOnClickListener(this);
		txtNetWorkError1.setOnClickListener(this);
		txtNetWorkError2.setOnClickListener(this);

		// The adapter is given this same list instance, so the handlers change it in place and
		// call notifyDataSetChanged rather than reassigning it.
		piLearnList = new ArrayList<PiLearn>();
		piListAdapter = new PIListAdapter(mActivity, piLearnList);
		xListView.setAdapter(piListAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(xListViewListener);
		// Must be set before initDatas, because the first request sends order and calls equals on
		// it later.
		order = "desc";
		initDatas();

		xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {

				// Tap positions are treated as one ahead of piLearnList indexes, so position 1
				// maps to index 0.
				crsType = piLearnList.get(position - 1).getCrsType();

				int mCourseId = piLearnList.get(position - 1).getCourseId();

				isLogin = PreferenceUtil.getBoolean(mActivity,
						"isLogin", false);

				// Per the code's comments, 0 means the course opens without login and 1 means it
				// needs login; any other value does nothing. In both branches only crsType "2"
				// opens the detail screen.
				int mIslogin = piLearnList.get(position - 1).getIsLogin();

				// 课程无需登录
				if (mIslogin == 0) {
					if (crsType.equals("2")) {

						Intent intent = new Intent(mActivity,
								CourseDetailActivity.class);
						intent.putExtra("courseId", mCourseId);
						startActivity(intent);
						mActivity
								.overridePendingTransition(
										R.anim.push_left_in,
										R.anim.no_change_default);

					} else if (crsType.equals("0")) {
					}
				}
				// 课程需要登录
				else if (mIslogin == 1) {
					if (isLogin) {
						if (crsType.equals("2")) {

							Intent intent = new Intent(mActivity,
									CourseDetailActivity.class);
							intent.putExtra("courseId", mCourseId);
							startActivity(intent);
							mActivity
									.overridePendingTransition(
											R.anim.push_left_in,
											R.anim.no_change_default);

						} else if (crsType.equals("0")) {
						}

					} else {
						// A logged-out user tapping a course that needs login is sent to the login
						// screen, and the course itself is not opened.
						Intent intent = new Intent(mActivity,
								NewLoginActivity.class);
						startActivity(intent);
						mActivity.overridePendingTransition(
								R.anim.push_bottom_in, R.anim.no_change_default);
					}
				}
			}
		});
		isReFresh = false;
	};

	@Override
	protected void initDatas() {
		super.initDatas();
		// The first load always asks for page 1 with whatever filters and order are current.
		pageNum = 1;
		mHttpService.getPILearing(klId, kclxId, order, pageNum, numPerPage,
				109, mHandler);
		// While state is loading, onRefresh and onLoadMore send nothing, so only one list request
		// is in flight from the pull gestures.
		state = PageState.loading;
		progressbar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		QueuedRequest qr = (QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		// 我的学习：获取正在学习
		case 109:
			// Set before parsing, so even an unparsable or failed reply lets later pulls go
			// through.
			state = PageState.loadingSuccess;
			responsePi = JsonUtil.getPiLearn(String.valueOf(qr.result));
			if (responsePi != null) {
				int result = responsePi.getResult();
				String message = responsePi.getMsg();
				if (result == 0) {
					ArrayList<PiLearn> list = responsePi.getData();
					if (list != null && list.size() > 0) {
						// A first page or a refresh replaces the list; for example, a filter
						// change sets pageNum to 1, so its results replace the old ones, while
						// load-more page 3 is appended.
						if (isReFresh || pageNum == 1) {
							piLearnList.clear();
							isReFresh = false;
						}
						piLearnList.addAll(list);
						piListAdapter.notifyDataSetChanged();
						xListView.setVisibility(View.VISIBLE);
						viewNoNetwork.setVisibility(View.GONE);
						viewNoRespones.setVisibility(View.GONE);
					} else {
						// An empty first page that is not a refresh shows the no-courses view. An
						// empty refresh keeps the old items and shows a toast. An empty later page
						// changes nothing visible.
						if (!isReFresh && pageNum == 1) {
							xListView.setVisibility(View.GONE);
							viewNoNetwork.setVisibility(View.GONE);
							viewNoRespones.setVisibility(View.VISIBLE);
							noResponeText.setText("暂时还没有帮您找到相关课程");
						} else if (isReFresh) {
							isReFresh = false;
							GlobalUtil.shortToast(mActivity,
									R.string.response_error);
						}

					}
				} else {
					// A non-zero result code shows the full-screen network view only for a first
					// non-refresh page; the server message is shown as a toast in every case.
					if (!isReFresh && pageNum == 1) {
						xListView.setVisibility(View.GONE);
						viewNoNetwork.setVisibility(View.VISIBLE);
					}
					GlobalUtil.shortToast(mActivity, message);
				}
			} else if (!isReFresh && pageNum == 1) {
				xListView.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			}
			// Runs for every 109 outcome, so the refresh flag is cleared and both pull indicators
			// stop whatever the result.
			isReFresh = false;
			xListView.stopRefresh();
			xListView.stopLoadMore();
			progressbar.setVisibility(View.GONE);
			break;

		// 获取学科导航  
		case 110:
			// listView was set by initPopWindowViewDiscipline before onClick sent request 110, so
			// the data binds to the most recently built popup.
			piCategoty = JsonUtil.getPiCategory(String.valueOf(qr.result));
			if (piCategoty != null) {
				int result = piCategoty.getResult();
				String message = piCategoty.getMsg();
				if (result == 0) {
					listKL = piCategoty.getData();
					// This adapter is kept and bound again on later opens while listKL is
					// non-empty.
					categoryAdapter = new PICategoryAdapter(mActivity, listKL);
					listView.setAdapter(categoryAdapter);
				} else {
					// A failed category reply closes the popup that was waiting for it.
					closePop1();
					GlobalUtil.shortToast(mActivity, message);
				}
			}
			break;

		// 获取课程类别
		case 111:
			piCategoty = JsonUtil.getPiCategory(String.valueOf(qr.result));
			if (piCategoty != null) {
				int result = piCategoty.getResult();
				String message = piCategoty.getMsg();
				if (result == 0) {
					listKCLX = piCategoty.getData();
					category2Adapter = new PICategoryAdapter(mActivity,
							listKCLX);
					listView2.setAdapter(category2Adapter);
				} else {
					closePop2();
					GlobalUtil.shortToast(mActivity, message);
				}
			}
			break;

		default:
			break;
		}
		// Hidden after every request id, including the popup requests 110 and 111.
		progressbar.setVisibility(View.GONE);
	}

	/*---------------获取学科导航数据适配器--------------------*/
	private PICategoryAdapter categoryAdapter;
	private PICategoryAdapter category2Adapter;

	/*-------------------请求网络失败返回信息---------------------*/
	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		QueuedRequest qr = (QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 109:
			// A failure on a first non-refresh page shows the full-screen error view. Otherwise it
			// shows a toast, and for load-more it rolls the page back; for example, pageNum goes 2
			// to 3, the request fails, and it returns to 2 so the next load-more asks for page 3
			// again.
			if (!isReFresh && pageNum == 1) {
				xListView.setVisibility(View.GONE);
				viewNoNetwork.setVisibility(View.VISIBLE);
			} else {
				xListView.stopRefresh();
				xListView.stopLoadMore();
				GlobalUtil.shortToast(mActivity, R.string.response_error);
				if (!isReFresh) {
					pageNum--;
				}
			}
			if (isReFresh) {
				isReFresh = false;
			}
			progressbar.setVisibility(View.GONE);
			// Marking the load as failed lets onRefresh and onLoadMore send requests again.
			state = PageState.loadingFailed;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fi_discipline_rela:
			// Sent as the dictionary type when the discipline list has to be fetched.
			mType = "KL";
			// Tapping the header while its own popup is open only closes that popup.
			if (popupwindowDiscipline != null
					&& popupwindowDiscipline.isShowing()) {
				closePop1();
				break;
			}
			// At most one of the two popups is shown at a time.
			if (popupwindowCategory != null && popupwindowCategory.isShowing()) {
				closePop2();
			}
			initPopWindowViewDiscipline();

			// A cached discipline list is bound again without a network call; otherwise request
			// 110 fetches it, and its response binds the adapter.
			if (listKL != null && listKL.size() > 0) {
				categoryAdapter.notifyDataSetChanged();
				listView.setAdapter(categoryAdapter);
			} else {
				mHttpService.getDiscipline(mType, 110, mHandler);
			}
			break;

		case R.id.fi_class_category_rela:
			mType = "KCLX";
			// 课程类别点击
			if (popupwindowCategory != null && popupwindowCategory.isShowing()) {
				closePop2();
				break;
			}
			if (popupwindowDiscipline != null
					&& popupwindowDiscipline.isShowing()) {
				closePop1();
			}
			initPopWindowViewKCLX();
			if (listKCLX != null
					&& listKCLX.size() > 0) {
				category2Adapter.notifyDataSetChanged();
				listView2.setAdapter(category2Adapter);
			} else {
				mHttpService.getDiscipline(mType,
						111, mHandler);
			}

			break;

		case R.id.fi_time_rela:
			// Flips the sort direction and its arrow icon, then reloads from page 1 with the
			// current filters.
			if (order.equals("desc")) {
				order = "asc";
				imgTime.setBackgroundResource(R.drawable.ic_huangsanjiao);
			} else if (order.equals("asc")) {
				order = "desc";
				imgTime.setBackgroundResource(R.drawable.ic_heisanjiao);
			}
			pageNum = 1;
			mHttpService.getPILearing(klId, kclxId, order, pageNum, numPerPage,
					109, mHandler);
			state = PageState.loading;
			progressbar.setVisibility(View.VISIBLE);
			break;

		// All three views of the no-network layout run the same reload of page 1.
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			pageNum = 1;
			mHttpService.getPILearing(klId, kclxId, order, pageNum, numPerPage,
					109, mHandler);
			state = PageState.loading;
			progressbar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	// 绑定学科导航listView
	public void initPopWindowViewDiscipline() {

		// 获取弹窗布局的视图
		View customView = inflater.inflate(
				R.layout.view_popwindow_discipline, null, false);
		// 创建PopupWindow实例
		popupwindowDiscipline = new PopupWindow(customView, LayoutParams.FILL_PARENT, 400);
		// A new ListView is created each time the popup is built, which is why both the cached
		// path and the 110 response bind to it afresh.
		listView = (ListView) customView.findViewById(R.id.picategory_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The picked item sets the filter id and the header text, cut through
				// StringUtil.subStringCN with limit 11, then changeXListView closes both popups
				// and reloads.
				klId = listKL.get(position).getDictId();

				tvDiscipline.setText(StringUtil.subStringCN(listKL.get(position)
						.getValue(), 11));
				changeXListView();
			}
		});

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			// Any touch that reaches the popup's root view dismisses it and clears the field, so
			// the next header tap builds a new popup; returning false leaves the event unconsumed.
			public boolean onTouch(View v, MotionEvent event) {

				if (popupwindowDiscipline != null
						&& popupwindowDiscipline.isShowing()) {
					popupwindowDiscipline.dismiss();
					popupwindowDiscipline = null;
				}
				return false;
			}
		});

		// 设置点击外面不取消popupwindow
		popupwindowDiscipline.setOutsideTouchable(false);
		// Making the popup focusable lets it take focus while it is shown.
		popupwindowDiscipline.setFocusable(true);

		// 在指定的按钮的正下方显示
		popupwindowDiscipline.showAsDropDown(relaDiscipline, 0, 0);
	}

	// 绑定学科类型导航listView
	public void initPopWindowViewKCLX() {
		// 获取弹窗布局的视图
		View customView = inflater.inflate(
				R.layout.view_popwindow_discipline, null, false);
		// 创建PopupWindow实例
		popupwindowCategory = new PopupWindow(customView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Uses the same layout and list id as the discipline popup but sizes to its content
		// instead of a fixed 400 pixels.
		listView2 = (ListView) customView.findViewById(R.id.picategory_list);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Same flow as the discipline list: set kclxId, update the header text, and reload
				// through changeXListView.
				kclxId = listKCLX.get(position).getDictId();
				tvCategory.setText(StringUtil
						.subStringCN(listKCLX.get(position).getValue(), 11));
				changeXListView();
			}
		});

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (popupwindowCategory != null
						&& popupwindowCategory.isShowing()) {
					popupwindowCategory.dismiss();
					popupwindowCategory = null;
				}
				return false;
			}
		});

		// 设置点击外面不取消popupwindow
		popupwindowCategory.setOutsideTouchable(false);
		popupwindowCategory.setFocusable(true);

		// 在指定的按钮的正下方显示
		popupwindowCategory.showAsDropDown(relaCategory, 0, 0);

	}

	// 关闭popopwindow
	public void closePop1() {

		// Does nothing unless the popup is showing. Clearing the field makes onClick treat it as
		// closed and build a new one next time.
		if (popupwindowDiscipline != null && popupwindowDiscipline.isShowing()) {
			popupwindowDiscipline.dismiss();
			popupwindowDiscipline = null;
		}
	}

	public void closePop2() {

		if (popupwindowCategory != null && popupwindowCategory.isShowing()) {
			popupwindowCategory.dismiss();
			popupwindowCategory = null;
		}
	}

	/**
	 * Drives pull-to-refresh and pull-to-load-more on the course list, and both use the same id
	 * 109 handling.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh is ignored while any list request is pending or a refresh is already
			// waiting, and it always restarts at page 1.
			if (state != PageState.loading && !isReFresh) {
				pageNum = 1;
				mHttpService.getPILearing(klId, kclxId, order, pageNum,
						numPerPage, 109, mHandler);
				state = PageState.loading;
				isReFresh = true;
				progressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadMore() {
			// pageNum is raised before the request so the response is appended; unlike refresh,
			// this shows no progress bar and leaves isReFresh false.
			if (state != PageState.loading) {
				pageNum++;
				mHttpService.getPILearing(klId, kclxId, order, pageNum,
						numPerPage, 109, mHandler);
				state = PageState.loading;
			}
		}
	};

	/**
	 * Clears the list at once so courses from the old filter disappear while the first page for
	 * the new filter loads.
	 */
	private void changeXListView() {
		closePop1();
		closePop2();
		pageNum = 1;
		piLearnList.clear();
		piListAdapter.notifyDataSetChanged();
		mHttpService.getPILearing(klId, kclxId, order, pageNum, numPerPage,
				109, mHandler);
		state = PageState.loading;
		progressbar.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a title-less dialog from view_edit_dialog with the PiLearning hint and title. Touches
	 * outside it do not close it; the cancel view dismisses it.
	 */
	private void showDialog() {

		RelativeLayout myView = (RelativeLayout) mActivity.getLayoutInflater()
				.inflate(R.layout.view_edit_dialog, null);// 获得自定义的布局

		dialog = new Dialog(mActivity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(myView);
		dialog.show();

		EditText etInfo = (EditText) dialog.findViewById(R.id.etInfo);
		etInfo.setHint(R.string.PiLearning_edit_hint);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialog_title);
		dialogTitle.setText(R.string.PiLearning_dialog_title);
		TextView dialog_btnOk = (TextView) dialog.findViewById(R.id.dialog_ok);
		TextView dialog_btnCannel = (TextView) dialog
				.findViewById(R.id.dialog_cancel);

		dialog_btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog_btnCannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
}
