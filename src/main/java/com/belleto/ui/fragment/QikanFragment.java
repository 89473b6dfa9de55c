/*
 * Shows a paged, pull-to-refresh list of journals that can be filtered by level and by discipline,
 * each picked from its own popup list. Every server call goes through mHttpService with a request
 * id: 156 for a journal page, 157 for level categories and 158 for discipline categories. Replies
 * come back in handleResponse or handleResponseError, which branch on that id. The query is held
 * in the fields pageNumQikan, cid, lid and keyword. The state field and isQikanReFresh decide
 * whether a returning page replaces or extends listQikan, and whether refresh or load-more may
 * start a new request.
 */
package com.belleto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.adapter.JourCategoryAdapter;
import com.belleto.adapter.QikanListAdapter;
import com.belleto.bean.JourCategory;
import com.belleto.bean.Qikan;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseJourCategory;
import com.belleto.model.response.ResponseQikan;
import com.belleto.ui.R;
import com.belleto.ui.activity.QikanDetailActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.StringUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

/**
 * @Description:期刊列表
 */
@SuppressLint("ClickableViewAccessibility") 
public class QikanFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * 1-based page index, reset to 1 by the first load, retry and filter changes, raised by
	 * load-more and lowered again when a load-more request fails.
	 */
	private int pageNumQikan;
	private int numPerPageQikan = 20;
	/**
	 * Discipline category id taken from the discipline popup, while lid is the level id; both stay
	 * 0 until an item is picked.
	 */
	private int cid;
	private int lid;
	/**
	 * Set to empty in initData and not changed elsewhere in this class.
	 */
	private String keyword;
	
	private LayoutInflater inflater;
	private View view;
	private ListView listView;// 级別列表
	private ListView listView2;//学科列表
	/**
	 * These popup fields are null when their popup has been closed through closePop1, closePop2 or
	 * a touch, and onClick builds a new popup each time it opens one.
	 */
	public PopupWindow popupwindowJibie;//级别弹出窗口
	public PopupWindow popupwindowXueke;//学科弹出窗口
	
	private View qikanProgressbar;//加载进度条
	private View qikanViewNoRespones;//数据为空
	private View qikanViewNoNetwork;//无网络时显示
	private XListView qikanlistView;
	private RelativeLayout relaCategory;//筛选类型栏
	private TextView noQikanResponeText;//空数据的提示文字
	private TextView jibieTv;//级别
	private TextView xuekeTv;//学科
	private Button btnQikanNetworkError;//无网络的连接按钮
	private TextView txtQikanNetWorkError1;//无网络的连接文字
	private TextView txtQikanNetWorkError2;//无网络的连接文字
	
	private ResponseQikan response;//期刊列表
	private QikanListAdapter adapter;
	private ArrayList<Qikan> listQikan;//期刊列表
	private ResponseJourCategory responseJibie;//级别
	private JourCategoryAdapter adapter1;
	private ArrayList<JourCategory> listJiebie;
	private ResponseJourCategory responseXueke;//学科
	private JourCategoryAdapter adapter2;
	private ArrayList<JourCategory> listXueke;
	/**
	 * Set to true only by onRefresh; it makes the next page reply replace listQikan instead of
	 * appending, and is cleared when that reply or error arrives.
	 */
	private boolean isQikanReFresh;//手动刷新
	/**
	 * Passed to getJourCategory: 1 when the level label is tapped, 0 for the discipline label.
	 */
	private int mType=0;//级别类型
	
	public static QikanFragment getInstance(){
		return new QikanFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_qikan, container, false);
		// mHttpService must be set here before initData sends the first request.
		mHttpService = HttpService.getInstance(getActivity());
		initView(view);
		// 提供自定义适配器
		listQikan =  new ArrayList<Qikan>();
		listJiebie = new ArrayList<JourCategory>();
		listXueke = new ArrayList<JourCategory>();
		
		adapter = new QikanListAdapter(getActivity(), listQikan);
		qikanlistView.setAdapter(adapter);
		qikanlistView.setPullLoadEnable(true);
		qikanlistView.setPullRefreshEnable(true);
		qikanlistView.setXListViewListener(xListViewListener);
		initData();
		isQikanReFresh = false;
		qikanlistView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position minus one indexes listQikan, so position 1 opens the first
				// journal.
				int jourId = listQikan.get(position-1).getJourId();
				Intent intent = new Intent(getActivity(), QikanDetailActivity.class);
				intent.putExtra("jourId", jourId);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}

		});
		return view;
	}
	
	private void initView(View view) {
		inflater = LayoutInflater.from(mActivity);
		qikanlistView = (XListView) view.findViewById(R.id.jour_xlistview);
		relaCategory = (RelativeLayout) view.findViewById(R.id.jour_jibie_rela);
		qikanProgressbar = (View) view.findViewById(R.id.jour_progressbar);
		qikanViewNoRespones = view.findViewById(R.id.jour_no_respones);
		noQikanResponeText = (TextView) view.findViewById(R.id.no_respone_text);
		qikanViewNoNetwork = view.findViewById(R.id.jour_no_network);
		btnQikanNetworkError = (Button) view.findViewById(R.id.network_img);
		txtQikanNetWorkError1 = (TextView) view.findViewById(R.id.offline_hint);
		txtQikanNetWorkError2 = (TextView) view.findViewById(R.id.retry_button);
		jibieTv = (TextView) view.findViewById(R.id.jour_jibie_tv);
		xuekeTv = (TextView) view.findViewById(R.id.jour_xueke_tv);
		// All status views start hidden; the first reply decides which one to show.
		qikanProgressbar.setVisibility(View.GONE);
		qikanViewNoRespones.setVisibility(View.GONE);
		qikanViewNoNetwork.setVisibility(View.GONE);
		qikanlistView.setVisibility(View.GONE);
		
		btnQikanNetworkError.setOnClickListener(this);
		txtQikanNetWorkError1.setOnClickListener(this);
		txtQikanNetWorkError2.setOnClickListener(this);
		jibieTv.setOnClickListener(this);
		xuekeTv.setOnClickListener(this);
		
	}
	
	private void initData(){
		pageNumQikan = 1;
		cid = 0;
		lid = 0;
		keyword = "";
		// Request id 156 routes the reply to the journal branch of handleResponse.
		mHttpService.getMyQikanList(keyword, cid, lid, pageNumQikan, numPerPageQikan, 156, mHandler);
		// While state is loading, onRefresh and onLoadMore do nothing until a reply or error
		// changes it.
		state = PageState.loading;
		qikanProgressbar.setVisibility(View.VISIBLE);
	}
	
	// 回调接口实现
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// msg.obj carries the queued request; requestId picks the branch and result holds the
		// body, passed to the parser through String.valueOf.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 156:
			// Any 156 reply sets loadingSuccess, whatever the body holds, which lets refresh and
			// load-more start again.
			state = PageState.loadingSuccess;
			response = JsonUtil.getQikanList(String.valueOf(qr.result));
			if (response != null){
				int result = response.getResult();
				String message = response.getMsg();
				if (result == 0) {
					ArrayList<Qikan> list = response.getData();
					if (list != null && list.size() > 0) {
						// Page 1 or a refresh replaces the list; a load-more reply for page 3
						// appends its up-to-20 items after those already shown.
						if(isQikanReFresh || pageNumQikan == 1){
							listQikan.clear();
							isQikanReFresh = false;
						}
						listQikan.addAll(list);
						adapter.notifyDataSetChanged();
						qikanlistView.setVisibility(View.VISIBLE);
						qikanViewNoNetwork.setVisibility(View.GONE);
						qikanViewNoRespones.setVisibility(View.GONE);
					} else {
						//首次进入时或重新加载才为第一页
						if (!isQikanReFresh && pageNumQikan == 1) {
							qikanlistView.setVisibility(View.GONE);
							qikanViewNoNetwork.setVisibility(View.GONE);
							qikanViewNoRespones.setVisibility(View.VISIBLE);
							noQikanResponeText.setText("暂时还没有期刊");
						} else {
							if (isQikanReFresh) {
								isQikanReFresh = false;
								GlobalUtil.shortToast(mActivity, R.string.response_error);
							} else {
								GlobalUtil.shortToast(getActivity(), R.string.response_no);
							}
						}
					}
				}
				else {
					// 暂时无网络
					if (!isQikanReFresh && pageNumQikan == 1) {
						qikanlistView.setVisibility(View.GONE);
						qikanViewNoNetwork.setVisibility(View.VISIBLE);
					}
					GlobalUtil.shortToast(mActivity, message);
				}
			} else if (!isQikanReFresh && pageNumQikan == 1) {
				qikanlistView.setVisibility(View.GONE);
				qikanViewNoNetwork.setVisibility(View.VISIBLE);
			}
			// This cleanup runs after every 156 reply and stops both pull animations.
			isQikanReFresh = false;
			qikanProgressbar.setVisibility(View.GONE);
			qikanlistView.stopRefresh();
			qikanlistView.stopLoadMore();
			break;

		case 157:
			responseJibie = JsonUtil.getJourCategory(String.valueOf(qr.result));
			if (responseJibie != null) {
				int result = responseJibie.getResult();
				responseJibie.getMsg();
				if (result == 0) {
					// The fetched list replaces listJiebie, and its adapter is attached to
					// listView, the list inside the level popup opened most recently.
					listJiebie = responseJibie.getData();
					adapter1 = new JourCategoryAdapter(mActivity, listJiebie);
					listView.setAdapter(adapter1);
				} else {
					GlobalUtil.shortToast(mActivity, "获取级别类型失败");
				}
			}
			break;
			
		case 158:
			responseXueke = JsonUtil.getJourCategory(String.valueOf(qr.result));
			if (responseXueke != null) {
				int result = responseXueke.getResult();
				responseXueke.getMsg();
				if (result == 0) {
					// Same as the level branch, for the discipline popup's listView2 and
					// listXueke.
					listXueke = responseXueke.getData();
					adapter2 = new JourCategoryAdapter(mActivity, listXueke);
					listView2.setAdapter(adapter2);
				} else {
					GlobalUtil.shortToast(mActivity, "获取学科类型失败");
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
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 156:
			// 标记成加载失败
			if (!isQikanReFresh && pageNumQikan == 1) {
				qikanlistView.setVisibility(View.GONE);
				qikanViewNoNetwork.setVisibility(View.VISIBLE);
			} else {
				qikanlistView.stopRefresh();
				qikanlistView.stopLoadMore();
				if (!isQikanReFresh) {
					pageNumQikan--;
				}
				GlobalUtil.shortToast(mActivity, R.string.response_error);
			}
			if (isQikanReFresh) {
				isQikanReFresh = false;
			}
			// loadingFailed lets refresh and load-more start new requests.
			state = PageState.loadingFailed;
			qikanProgressbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A refresh is ignored while any list request is loading or a refresh is already
			// pending.
			if (state != PageState.loading && !isQikanReFresh) {
				pageNumQikan = 1;
				mHttpService.getMyQikanList(keyword, cid, lid, pageNumQikan, numPerPageQikan, 156, mHandler);
				state = PageState.loading;
				isQikanReFresh = true;
			}
		}

		@Override
		public void onLoadMore() {
			if (state != PageState.loading) {
				// The page number is raised before the request, so the 156 reply sees the new page
				// and appends.
				pageNumQikan++;
				mHttpService.getMyQikanList(keyword, cid, lid, pageNumQikan, numPerPageQikan, 156, mHandler);
				state = PageState.loading;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//级别类型
		case R.id.jour_jibie_tv:
			// If the discipline popup is open, this tap only closes it; otherwise any open level
			// popup is closed and a new one is built, so listView must get adapter1 again.
			mType = 1;
			if(popupwindowXueke != null && popupwindowXueke.isShowing()){
				closePop2();//如果学科弹窗显示则消失
			}else{
				if(popupwindowJibie != null && popupwindowJibie.isShowing()){
					closePop1();//如果级别弹窗显示则消失
				}
				initPopWindowViewJibie();
				// Level categories are fetched once; after that the cached listJiebie and adapter1
				// are reused without a request.
				if(listJiebie != null && listJiebie.size() > 0){
					adapter1.notifyDataSetChanged();
					listView.setAdapter(adapter1);
				}else{
					mHttpService.getJourCategory(mType, 157, mHandler);
				}
			}
			break;
	    //学科类型
		case R.id.jour_xueke_tv:
			// Mirrors the level case for the discipline popup, fetching with id 158 only while
			// listXueke is empty.
			mType = 0;
			if(popupwindowJibie != null && popupwindowJibie.isShowing()){
				closePop1();//如果级别弹窗显示则消失
			}else{
				if(popupwindowXueke != null && popupwindowXueke.isShowing()){
					closePop2();//如果学科弹窗显示则消失
				}
				initPopWindowViewXueke();
				if(listXueke != null && listXueke.size() > 0){
					adapter2.notifyDataSetChanged();
					listView2.setAdapter(adapter2);
				}else{
					mHttpService.getJourCategory(mType, 158, mHandler);
				}
			}
			break;
		// All three retry views restart from page 1 with the current filters; because pageNumQikan
		// is 1, the reply replaces whatever listQikan holds.
		case R.id.network_img:
		case R.id.offline_hint:
		case R.id.retry_button:
			pageNumQikan = 1;
			mHttpService.getMyQikanList(keyword, cid, lid, pageNumQikan, numPerPageQikan, 156, mHandler);
			state = PageState.loading;
			qikanProgressbar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	
	//初始化级别popWindow
	public void initPopWindowViewJibie(){
		View customView = inflater.inflate(R.layout.view_popwindow_discipline, null);
		// A fresh popup is built on every call, full width and 500 pixels high.
		popupwindowJibie = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, 500);
		listView = (ListView) customView.findViewById(R.id.picategory_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a level sets lid, keeps cid, and restarts the list through
				// changeXListView.
				lid = listJiebie.get(position).getCateId();
				// The label shows the category name passed through subStringCN with a limit of 11.
				jibieTv.setText(StringUtil.subStringCN(listJiebie.get(position).getName(), 11));
				changeXListView();
			}
		});
		// 外部点击消失
		customView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowJibie != null && popupwindowJibie.isShowing()) {
					popupwindowJibie.dismiss();
					popupwindowJibie = null;
				}
				return false;
			}
		});
		
		// With outside touches off and focus on, the popup is closed by the touch handler above or
		// by closePop1.
		popupwindowJibie.setOutsideTouchable(false);
		popupwindowJibie.setFocusable(true);
		// Drops down directly below the filter bar.
		popupwindowJibie.showAsDropDown(relaCategory, 0, 0);
	}
	
	//初始学科popWindow
	public void initPopWindowViewXueke(){
		View customView = inflater.inflate(R.layout.view_popwindow_discipline, null);
		popupwindowXueke = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, 500);
		listView2 = (ListView) customView.findViewById(R.id.picategory_list);
		
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a discipline sets cid, keeps lid, and restarts the list through
				// changeXListView.
				cid = listXueke.get(position).getCateId();
				xuekeTv.setText(StringUtil.subStringCN(listXueke.get(position).getName(), 11));
				changeXListView();
			}
		});
		// 外部点击消失
		customView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowXueke != null && popupwindowXueke.isShowing()) {
					popupwindowXueke.dismiss();
					popupwindowXueke = null;
				}
				return false;
			}
		});
		
		popupwindowXueke.setOutsideTouchable(false);
		popupwindowXueke.setFocusable(true);
		popupwindowXueke.showAsDropDown(relaCategory, 0, 0);
	}

	/**
	 * @Title: changeXListView 
	 * @Description: 重新加载数据
	 * @return: void
	 */
	private void changeXListView() {
		// Both popups close and the list is cleared at once, so old results do not remain visible
		// while page 1 of the new filter loads.
		closePop1();
		closePop2();
		pageNumQikan = 1;
		listQikan.clear();
		adapter.notifyDataSetChanged();
		mHttpService.getMyQikanList(keyword, cid, lid, pageNumQikan, numPerPageQikan, 156, mHandler);
		state = PageState.loading;
		qikanProgressbar.setVisibility(View.VISIBLE);
	}
	
	
	public void closePop1(){
		// Dismisses and clears the field only when the popup is showing; a null field means the
		// next open builds a new popup.
		if(popupwindowJibie != null && popupwindowJibie.isShowing()){
			popupwindowJibie.dismiss();
			popupwindowJibie = null;
		}
	}
	public void closePop2(){
		if(popupwindowXueke != null && popupwindowXueke.isShowing()){
			popupwindowXueke.dismiss();
			popupwindowXueke = null;
		}
	}

}
