/*
 * Shows a web page named by the Intent's "url" extra in a WebView, under a title bar and an
 * optional bottom bar with share and collect buttons. onCreate reads the extras, turns on
 * JavaScript, registers the "imagelistner" bridge and MyWebViewClient, then loads the page. After
 * each page finishes, addImageClickListner injects a script that makes every img element call
 * JavascriptInterface.openImage, which opens ShowWebImageActivity with that image's src. The
 * collect button sends a request tagged 103 through mHttpService, and handleResponse and
 * handleResponseError pick the reply out by that requestId.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class WebActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private View viewRoot;

	private ResponseBase responseBase;

	private WebView myWebView = null;

	private TextView btn_back;

	private String url;

	private String title;
	
	private TextView tvTitle;

	private ShareUtils shareUtils;
	
	private RelativeLayout shareView;

	private String shareContent;

	private String shareImg;

	private String shareTitle;

	private int id;

	/**
	 * Set true in onCreate so that the first navigation MyWebViewClient intercepts does not open a
	 * keyword search; it is cleared after that first interception.
	 */
	private boolean isFirst;

	/**
	 * Toggled by shareListen, so it is true only while the share board is showing.
	 */
	private boolean shareIsShow = false;
	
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

	@SuppressLint("SetJavaScriptEnabled") 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewRoot = LayoutInflater.from(this).inflate(R.layout.activity_webview,
				null);
		setContentView(viewRoot);
		isFirst = true;

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			if (intent.hasExtra("title")) {
				title = intent.getStringExtra("title");
			} else {
				// An empty title hides the bottom bar below and also turns off keyword redirection
				// in MyWebViewClient.
				title = "";
			}

			if (intent.hasExtra("shareTitle")) {
				shareTitle = intent.getStringExtra("shareTitle");
			}
			if (intent.hasExtra("shareContent")) {
				shareContent = intent.getStringExtra("shareContent");
			}

			if (intent.hasExtra("shareImg")) {
				shareImg = intent.getStringExtra("shareImg");
			}

			if (intent.hasExtra("id")) {
				// The -1 default applies only if the extra exists but is not an int; with no
				// extra, id stays 0. It is the target id of the collect request.
				id = intent.getIntExtra("id", -1);
			}

		}

		shareView = (RelativeLayout)findViewById(R.id.web_buttombar);
		if (title.equals("")) {
			shareView.setVisibility(View.GONE);
		}
		myWebView = (WebView) findViewById(R.id.webview);
		btn_back = (TextView) findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		tvTitle.setText(title);

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		myWebView.setWebChromeClient(new WebChromeClient());
		webSettings.setSupportZoom(true); 
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setUseWideViewPort(true);  
		
        myWebView.loadUrl(url);
        // The bridge name must match window.imagelistner in the script that addImageClickListner
        // injects, or image taps reach nothing.
        myWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner"); 
        myWebView.setWebViewClient(new MyWebViewClient());
		
		myWebView.setOnTouchListener(this);
		btn_back.setOnClickListener(this);
		shareUtils = new ShareUtils(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean condition = false;
		// Back walks the WebView history first, and only an empty history falls through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();// 返回上一页面
			condition = true;
		} else {
			condition = super.onKeyDown(keyCode, event);
		}
		return condition;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			finish();
			overridePendingTransition(R.anim.no_change_default,
					R.anim.push_left_out);
			break;
		case R.id.webview_btn_share:
			// A non-empty shareImg is shared as a remote image; otherwise the app icon drawable is
			// used.
			if( !StringUtil.isEmpty(shareImg) ) {
				shareUtils.initShared(shareTitle, shareContent, url,
						new UMImage(this, shareImg), shareListen);
			} else {
				shareUtils.initShared(shareTitle, shareContent, url,
						R.drawable.icon, shareListen);
			}
			shareUtils.openShare();
			
			break;
		case R.id.webview_btn_load:
			// Without the stored login flag the user is sent to NewLoginActivity; otherwise the
			// stored token and id go out in a request tagged 103, which handleResponse matches.
			boolean isLogin = PreferenceUtil.getBoolean(WebActivity.this,
					"isLogin", false);
			if (!isLogin) {
				Intent intent = new Intent(WebActivity.this,
						NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.no_change_default);
			} else {
				mHttpService.toCollection(PreferenceUtil.getString(WebActivity.this,
						"token", ""), id, 2, 103, mHandler);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the WebView's own scrolling, zooming and clicking.
		return false;
	}

	@Override
	public void handleResponse(Message msg) {
		int id;
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		id = qr.requestId;
		switch (id) {
		case 103:
			// A result of 0 shows the success toast, and any other value shows the failure toast
			// followed by the server message; if parsing gives null, nothing is shown.
			responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));
			if (responseBase != null) {
				int result = responseBase.getResult();
				String message = responseBase.getMsg();
				if (result == 0) {
					GlobalUtil.shortToast(WebActivity.this, "收藏成功");
				} else {
					GlobalUtil.shortToast(WebActivity.this, "收藏失败" + message);
				}
			}
			break;
		default:
			break;
		}
	}

	
	@Override      
	public void handleResponseError(Message msg) {      
		int id;
	super.handleResponseError(msg);      
	HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;    
	id = qr.requestId;      
	switch (id) {      
	case 103:      
		GlobalUtil.shortToast(WebActivity.this, R.string.response_error);   
		break;      
	default:      
		break;      
	}     
	} 

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is swallowed by returning true, so the WebView never follows a link
			// itself. After the first one, if the title is non-empty, the text after the last '='
			// becomes the search keyword: "...?key=red" gives "red". A URL with no '=' gives the
			// whole URL as the keyword.
			if (!isFirst && !title.equals("")) {
				String[] keys = url.split("=");// 添加跳转
				String keyWord = keys[keys.length - 1];
				Intent intent = new Intent(WebActivity.this,
						CasesListActivity.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
			}
			isFirst = false;
			return true;
		}
		

		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			
			// The script is injected again after every load because each new document has fresh
			// img elements without handlers.
			addImageClickListner();
			
		}
	}

	// 注入js函数监听
	private void addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		myWebView
				.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + " {"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }" + "  }" + "})()");
	}

	// js通信接口
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Without this annotation the method cannot be called from page JavaScript on newer
		 * Android versions. The WebView calls it on a background thread, not the UI thread.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			// The activity context is passed in, so the viewer starts in the current task.
			context.startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from the layout before destroy() releases it.
		super.onDestroy();
		((ViewGroup) viewRoot).removeView(myWebView);
		myWebView.destroy();
	}
}
