/*
 * Shows a project detail page in a WebView loaded from the intent's "url" extra, with buttons to
 * go back, bookmark the item and share it. onCreate reads the extras into fields, sets up the
 * WebView and wires the click handlers. The bookmark click sends request 103 through mHttpService
 * with mHandler, and the reply comes back through handleResponse or handleResponseError under the
 * same id. The share button builds a share payload from title, content, url and cover, and
 * onActivityResult hands sign-in results back to the social SDK. onDestroy tears down the WebView.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.ShareUtils;
import com.belleto.util.StringUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 创新创业 ------详情
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private ImageButton imgBack, imgLike;
	private ImageButton imgShare;
	private WebView myWebView = null;
	private String mUrl;
	private ResponseBase responseBase;
	private String title;
	private String cover;/* 图片加载地址 */
	private String content;
	/**
	 * Item id sent with the bookmark request; it stays 0 when the intent has no "id" extra.
	 */
	private int id;
	private View viewRoot;
	/**
	 * Set by shareListen while the share board is visible and cleared when it closes.
	 */
	private boolean shareIsShow = false;
	private String shareImg;
	private ShareUtils shareUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewRoot = LayoutInflater.from(this).inflate(
				R.layout.activity_project_detail, null);
		setContentView(viewRoot);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing url becomes the empty string, so loadUrl below always gets a non-null
			// string.
			if (intent.hasExtra("url"))
				mUrl = intent.getStringExtra("url");
			else
				mUrl = "";
			if (intent.hasExtra("id"))
				id = intent.getIntExtra("id", -1);
			if (intent.hasExtra("img"))
				cover = intent.getStringExtra("img");
			if (intent.hasExtra("title"))
				title = intent.getStringExtra("title");
			if (intent.hasExtra("con"))
				content = intent.getStringExtra("con");
		}
		myWebView = (WebView) findViewById(R.id.project_detail_webview);
		imgBack = (ImageButton) findViewById(R.id.project_detail_back);
		imgShare = (ImageButton) findViewById(R.id.project_detail_share);
		imgLike = (ImageButton) findViewById(R.id.project_detail_xihuan);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.setWebChromeClient(new WebChromeClient());
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// The page load is requested here, before the WebViewClient below is installed.
		myWebView.loadUrl(mUrl);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});
		myWebView.setOnTouchListener(this);
		imgBack.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgLike.setOnClickListener(this);
		shareUtils = new ShareUtils(this);
	}

	private void back() {
		finish();
		this.overridePendingTransition(R.anim.no_change_default,
				R.anim.push_left_out);
	}

	/**
	 * Back first walks the WebView's page history, and only when there is none left does the key
	 * go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();// goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_detail_back:
			back();
			break;
		case R.id.project_detail_xihuan://收藏
			// Bookmarking needs a stored login. Without one the user is sent to NewLoginActivity
			// and nothing is requested, so they must tap again after signing in.
			boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
			if (isLogin) {
				String token = PreferenceUtil.getString(this, "token", "");
				// Request id 103 tags this call so handleResponse and handleResponseError can pick
				// out its reply.
				mHttpService.toCollection(token, id, 5, 103,
						mHandler);
			} else {
				Intent intent = new Intent(this, NewLoginActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.project_detail_share:
			// A non-empty cover URL becomes a remote share image; a null or empty cover falls back
			// to the app icon drawable.
			if(cover != null && !StringUtil.isEmpty(cover))
				shareUtils.initShared(title, content, mUrl, new UMImage(this, cover), shareListen);
			else{
				shareUtils.initShared(title, content, mUrl, R.drawable.icon, shareListen);
			}
			shareUtils.openShare();
			break;
		}
	}

	/**
	 * 根据不同的requestCode 获取不同的回调结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sign-in screens started by the share SDK report back here, and the SSO handler
		// registered for this request code, if any, completes the authorization.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		// This local id is the request id and hides the project id field inside this method.
		final int id = qr.requestId;
		switch (id) {
		case 103:
			responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
			if (responseBase != null) {
				int result = responseBase.getResult();
				String message = responseBase.getMsg();
				// Result 0 means the bookmark was saved, and any other value shows the server
				// message after the failure text. A null parse result shows nothing.
				if (result == 0) {
					GlobalUtil.shortToast(this, "收藏成功");
				} else {
					GlobalUtil.shortToast(this, "收藏失败"+message);
				}
			}
			break;
		}

	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		final int id = qr.requestId;
		switch (id) {
		case 103:
			// Only the bookmark request gets a generic error toast; other ids just pass through
			// the base class.
			GlobalUtil.shortToast(this, R.string.response_error);
			break;

		}
	}

	/**
	 * Created along with the activity object, before onCreate runs, and used by onActivityResult
	 * for SSO callbacks.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	SocializeListeners.UMShareBoardListener shareListen = new SocializeListeners.UMShareBoardListener() {
		@Override
		public void onShow() {
			shareIsShow = true;
		}

		@Override
		public void onDismiss() {
			shareIsShow = false;
		}
	};

	/**
	 * Returning false leaves every touch unconsumed, so the WebView still scrolls and zooms
	 * normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) viewRoot).removeView(myWebView);
		myWebView.destroy();
	}
}
