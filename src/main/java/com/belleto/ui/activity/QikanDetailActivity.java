/*
 * Fetches one journal's details by the id in the "jourId" extra and fills a fixed set of text
 * views and a cover image with them. onCreate binds the views first; getData then sends request
 * 163 and marks the page as loading. handleResponse ends the loading state and, on result 0,
 * stores the detail and copies its fields into the views. The comment-count label opens this
 * journal's comment list, but only after detail has loaded. Back, from either the top bar or the
 * key, finishes the screen with a slide-out animation.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.bean.QikanDetail;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseQikanDetail;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

/**
 * 期刊详情
 */

public class QikanDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack, tvTitle;
	/**
	 * Stays 0 when the extra is absent, and the request is still sent with that value.
	 */
	private int jourId;
	private ResponseQikanDetail response;
	private QikanDetail detail;
	private ImageView img;
	private TextView tvName,tvIf,tvTime,tvNum,tvPinglun;
	/**
	 * tv1 to tv8 show, in order, the publisher, record, frequency, ISSN, phone, website URL,
	 * submission URL and introduction.
	 */
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qikandetail);
		// Views must be bound before getData, because the reply writes straight into them.
		initview();
		if (getIntent() != null) {
			if (getIntent().hasExtra("jourId")) {
				jourId = getIntent().getIntExtra("jourId", 0);
			}
		}
		getData();
	}

	private void getData() {
		mHttpService.getQikanDetais(jourId, 163, mHandler);
		state = PageState.loading;
	}

	private void initview() {
		tvBack = (TextView) findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		tvBack.setText("返回");
		tvTitle.setText("期刊详情");
		tvBack.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.qikandetail_img);
		tvName = (TextView) findViewById(R.id.qikandetail_name);
		tvIf	 = (TextView) findViewById(R.id.qikandetail_if);
		tvTime = (TextView) findViewById(R.id.qikandetail_time);
		tvNum = (TextView) findViewById(R.id.qikandetail_commentnum);
		tv1 = (TextView) findViewById(R.id.qikandetail_tv1);
		tv2 = (TextView) findViewById(R.id.qikandetail_tv2);
		tv3 = (TextView) findViewById(R.id.qikandetail_tv3);
		tv4 = (TextView) findViewById(R.id.qikandetail_tv4);
		tv5 = (TextView) findViewById(R.id.qikandetail_tv5);
		tv6 = (TextView) findViewById(R.id.qikandetail_tv6);
		tv7 = (TextView) findViewById(R.id.qikandetail_tv7);
		tv8 = (TextView) findViewById(R.id.qikandetail_tv8);
		tvPinglun = (TextView) findViewById(R.id.qikandetail_pinglun_tv);
		tvPinglun.setOnClickListener(this);
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// This is set before the request id is checked, so any reply ends the loading state.
		this.state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		final int id = qr.requestId;
		switch (id) {
		case 163:
			response = JsonUtil.getQikanDetail(String.valueOf(qr.result));
			if (response != null) {
				int result = response.getResult();
				if (result == 0) {
					// detail is assigned only on result 0; until then the comment link does
					// nothing.
					detail = response.getData();
					ImgUtil.loadImages(detail.getCoverPath(), img);
					tvName.setText(detail.getName());
					tvIf.setText(detail.getIfValue());
					tvTime.setText(detail.getReviewTime());
					// For example, a comment count of 12 reads "评论:12条".
					tvNum.setText("评论:"+detail.getCommentNum()+"条");
					tv1.setText(detail.getPubHouse());
					tv2.setText(detail.getRecord());
					tv3.setText(detail.getPubFrequency());
					tv4.setText(detail.getIssn());
					tv5.setText(detail.getPhone());
					tv6.setText(detail.getWebUrl());
					tv7.setText(detail.getPubUrl());
					tv8.setText(detail.getIntro());
				}
			}
			break;

		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.qikandetail_pinglun_tv:
			// details not loaded yet
			if (detail == null) {
				break;
			}
			Intent intent = new Intent(QikanDetailActivity.this,PinglunListActivity.class);
			// The list is keyed by the journal id from the loaded detail, with type "3" passed as
			// a string.
			intent.putExtra("srcId", detail.getJourId());
			intent.putExtra("type", "3");
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;

		}
	}

	private void back() {
		finish();
		this.overridePendingTransition(R.anim.no_change_default,
				R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through back(), so the exit animation matches the top-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
