/*
 * Lists the departments under the parent id passed in "pid" and saves the user's choice to their
 * profile. onCreate finishes at once if that extra is missing or empty; otherwise the list is
 * loaded under request id 128. Tapping an item calls updateHospital, which sends the token, the
 * parent id as deptId and the item's id as deptSubId under request id 129. handleResponse tells
 * the two replies apart by request id: 128 fills the list, and 129 stores the returned user with
 * setUser and then closes the screen. Both requests go through the same mHandler, so the two ids
 * must stay distinct.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belleto.adapter.DepartmentAdapter;
import com.belleto.bean.DepartmentInfo;
import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseDepartmentInfo;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二级科室
 */
public class SetDepartmentSecondActivity extends BaseActivity {

	/**
	 * The parent id from the intent is used twice: to fetch the list and as deptId when saving.
	 */
	private String pId;
	private TextView btnBack,textView;
	private XListView lv;
	private ArrayList<DepartmentInfo> departmentInfoList;
	private UserAll patient;
	private DepartmentAdapter adapter;

	private ResponseDepartmentInfo responseDepartmentInfo;
	private ResponseUserAll responseGetUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_department_second);
		if (getIntent().hasExtra("pid")) {
			pId = getIntent().getStringExtra("pid");
		}
		// Covers both a missing extra (null) and an empty one. The screen closes without loading
		// anything, because both requests need pId.
		if (TextUtils.isEmpty(pId)) {
			finish();
		} else {
			inView();
		}
	}

	/**
	 * 初始化view
	 */
	private void inView() {
		lv = (XListView) findViewById(R.id.province_info_lv);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textView = (TextView) findViewById(R.id.topbar_center_title);
		textView.setText("科室");
		setOnClickListener();
		loadData();
	}

	private void loadData() {
		mHttpService.getDepartmentInfo(pId, 128, mHandler);
	}

	private void setOnClickListener() {

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}
		});
		lv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				DepartmentInfo departmentInfo = (DepartmentInfo) parent.getItemAtPosition(position);
				// The save starts as soon as an item is tapped. The screen stays open until case
				// 129 confirms the save.
				updateHospital(departmentInfo.getDescpId());
			}
		});
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int requestId = qr.requestId;
		switch (requestId) {
		// The list reply is handled the same way as in SetDepartmentFirstActivity, except the
		// adapter is built with true.
		case 128:
			responseDepartmentInfo = JsonUtil
					.getDepartmentInfo(String.valueOf(qr.result));
			if (responseDepartmentInfo != null) {
				int result = responseDepartmentInfo.getResult();
				String message = responseDepartmentInfo.getMsg();
				if (result == 0) {
					departmentInfoList = responseDepartmentInfo.getData();
					adapter = new DepartmentAdapter(this, departmentInfoList, true);
					lv.setAdapter(adapter);
				} else {
					GlobalUtil.shortToast(this, message);
				}
				Log.i("SetDepartmentSecondActivity", "" + responseDepartmentInfo.getResult());
			}
			break;
		case 129:
			responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
			if (responseGetUserInfo != null) {
				int result = responseGetUserInfo.getResult();
				String message = responseGetUserInfo.getMsg();
				if (result == 0) {
					// 保存user信息
					patient = responseGetUserInfo.getData();
					setUser(this, patient);
					// The screen closes only after a successful save; on failure it stays open so
					// another item can be picked.
					back();
				} else {
					// A non-zero result shows the server's msg, and the user is not stored.
					GlobalUtil.shortToast(this, message);
				}
			}
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		state = PageState.loadingFailed;
		GlobalUtil.shortToast(this, R.string.response_error);
	}

	/**
	 * Saves the chosen department and its parent to the user's profile; the reply arrives as
	 * request 129.
	 */
	private void updateHospital(int id) {
		HashMap<String, String> resposeParam = new HashMap<String, String>();
		// A missing token falls back to "", and the request is still sent with it.
		String token = PreferenceUtil.getString(this, "token", "");
		resposeParam.put("token", token);
		resposeParam.put("deptId", pId);
		resposeParam.put("deptSubId", String.valueOf(id));
		// Request id 129 has to match the case in handleResponse that stores the user and closes
		// the screen.
		mHttpService.setUserInfo(resposeParam, 129, mHandler);
	}

	/**
	 * 返回
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}


}
