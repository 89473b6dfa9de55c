/*
 * Base for the app's activities. Its Handler sends network replies to two overridable hooks:
 * handleResponseError for what 0 and handleResponse for what 1. onCreate stores the activity and
 * gets the shared HttpService, which subclasses use to send requests with mHandler as the reply
 * target. Each resume and pause is passed to MobclickAgent for usage timing. Static helpers save
 * and load the signed-in user as JSON in preferences.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belleto.bean.UserAll;
import com.belleto.manager.HttpService;
import com.belleto.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 界面基类
 */
@SuppressLint("NewApi")
public class BaseActivity extends AutoLayoutActivity {

	public Activity mActivity;// 当前的Activity
	
	public HttpService mHttpService;
	/**
	 * Page size of 20 that subclasses can pass to list requests.
	 */
	protected final int REQUEST_LIST_SIZE = 20;// 一个列表请求20条。
	/**
	 * Subclasses set this to loading, loadingSuccess or loadingFailed as their requests progress.
	 */
	public PageState state = PageState.empty;// 默认为empty

	protected Handler mHandler;

	public BaseActivity() {
		// A Handler made with no Looper argument is tied to the Looper of the thread that builds
		// the activity, so the hooks run on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 0: 请求失败, 1: 请求成功
				switch (msg.what) {
				case 0:
					handleResponseError(msg);
					break;
				case 1:
					handleResponse(msg);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Subclasses must call super.onCreate before they use mHttpService.
		mHttpService = HttpService.getInstance(mActivity);

	}

	/**
	 * Default does nothing; subclasses override it and read msg.obj to find out which request the
	 * reply belongs to.
	 */
	public void handleResponse(Message msg) {

	}

	public void handleResponseError(Message msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	  @Override
	    protected void onResume() {
	        super.onResume();
	        /**
	         * 统计时长
	         */
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        /**
	         * 统计时长
	         */
	        MobclickAgent.onPause(this);
	    }

	public static enum PageState {
		empty, loading, loadingSuccess, loadingFailed
	}

	/**
	 * Serializes the user with fastjson under the "userInfo" key; a later call overwrites the
	 * stored value.
	 */
	public void setUser(Context context, UserAll cPatient) {
		PreferenceUtil.putString(context, "userInfo", JSON.toJSONString(cPatient));
	}

	public static UserAll getUser(Context context) {
		UserAll bp = null;
		// The empty-string default stands for "no user saved", so in that case the method returns
		// null and does not try to parse.
		String values = PreferenceUtil.getString(context, "userInfo", "");
		if (!values.equals("")) {// 可能为""
			bp = JSON.parseObject(values, UserAll.class);
		}
		return bp;
	}

}
