/*
 * Shows the first level of departments and passes the chosen one to the second-level screen.
 * inView binds the views, wires the listeners and then calls loadData. loadData asks mHttpService
 * for the list under request id 127, and the reply comes back through mHandler into
 * handleResponse. That method parses the reply and, on result 0, fills the list through
 * DepartmentAdapter. Tapping an item starts SetDepartmentSecondActivity with the item's id as
 * "pid" and finishes this screen, so back from the next screen skips this one.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.adapter.DepartmentAdapter;
import com.belleto.bean.DepartmentInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseDepartmentInfo;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 一级科室
 * 
 */
public class SetDepartmentFirstActivity extends BaseActivity {

	private TextView btnBack,textView;
	private XListView lv;

	private ArrayList<DepartmentInfo> departmentInfoList;

	private DepartmentAdapter adapter;

	private ResponseDepartmentInfo responseDepartmentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_department_first);
		inView();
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
		// The first level is requested with parent id "0". SetDepartmentSecondActivity makes the
		// same call with a chosen item's id to fetch its children.
		String pid = "0";
		// Request id 127 has to match the case in handleResponse, or the reply is ignored.
		mHttpService.getDepartmentInfo(pid, 127, mHandler);
	}

	private void setOnClickListener() {

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		// Pull-to-refresh and load-more are both turned off, so the listener below is left with
		// empty callbacks.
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
				Intent intent = new Intent(SetDepartmentFirstActivity.this, SetDepartmentSecondActivity.class);
				// The int id becomes a String (12 becomes "12") because the next screen reads it
				// with getStringExtra and finishes itself if the value is empty.
				intent.putExtra("pid", "" + departmentInfo.getDescpId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
				// Finishing here removes this screen from the back stack once an item is chosen.
				finish();
			}
		});
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// The state is set to success before parsing, so a reply that fails to parse still counts
		// as loaded.
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int requestId = qr.requestId;
		switch (requestId) {
		case 127:
			responseDepartmentInfo = JsonUtil
					.getDepartmentInfo(String.valueOf(qr.result));
			// A null parse result shows neither a list nor a toast.
			if (responseDepartmentInfo != null) {
				int result = responseDepartmentInfo.getResult();
				String message = responseDepartmentInfo.getMsg();
				// Only result 0 fills the list; any other value shows the server's msg as a toast.
				if (result == 0) {
					departmentInfoList = responseDepartmentInfo.getData();
					adapter = new DepartmentAdapter(this, departmentInfoList, false);
					lv.setAdapter(adapter);
				} else {
					GlobalUtil.shortToast(this, message);
				}
				Log.i("SetDepartmentFirstActivity", "" + responseDepartmentInfo.getResult());
			}
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		// On a network or request error the page is marked failed and a generic error string
		// resource is shown.
		state = PageState.loadingFailed;
		GlobalUtil.shortToast(this, R.string.response_error);
	}

	/**
	 * 返回
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
