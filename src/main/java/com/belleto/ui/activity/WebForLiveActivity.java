/*
 * Shows a live page URL from the Intent in a WebView with back and share buttons. The share button
 * and its label appear only when the "status" extra is 1. Sharing sends shareUrl, not the loaded
 * url. The back button detaches and destroys the WebView itself before finishing, and onDestroy
 * repeats that teardown behind a null check.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.belleto.ui.R;
import com.belleto.util.ShareUtils;
import com.belleto.util.StringUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class WebForLiveActivity extends BaseActivity implements View.OnClickListener {

	private View viewRoot;
	
	private WebView myWebView = null;

	private ImageButton imgBack;
	
	private ImageButton imgShare ;

	private String url;

	private ShareUtils shareUtils;

	private String shareContent;

	private String shareImg;

	private String shareTitle;
	
	private String shareUrl ;
	
	/**
	 * Stays 0 when the extra is absent, which keeps sharing hidden.
	 */
	private int status ;

	private boolean shareIsShow = false;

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
	
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");


	@SuppressLint("SetJavaScriptEnabled") 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewRoot = LayoutInflater.from(this).inflate(R.layout.activity_webviewlive,
				null);
		setContentView(viewRoot);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			Log.i("liveUrl", url) ;

			if (intent.hasExtra("shareTitle")) {
				shareTitle = intent.getStringExtra("shareTitle");
			}
			if (intent.hasExtra("shareContent")) {
				shareContent = intent.getStringExtra("shareContent");
			}

			if (intent.hasExtra("shareImg")) {
				shareImg = intent.getStringExtra("shareImg");
			}
			
			if (intent.hasExtra("status")) {
				// The -1 default applies only to a non-int extra, and it also hides sharing.
				status = intent.getIntExtra("status", -1);
			}
			
			if (intent.hasExtra("shareUrl")) {
				shareUrl = intent.getStringExtra("shareUrl");
			}

		}

		myWebView = (WebView) findViewById(R.id.weblive_webview);
		imgShare = (ImageButton)findViewById(R.id.weblive_share);
		imgBack = (ImageButton) findViewById(R.id.weblive_back);
		if(status != 1) {
			imgShare.setVisibility(View.GONE);
		} else {
			imgShare.setVisibility(View.VISIBLE);
		}
		// The share label copies the button's visibility, so the two always appear or disappear
		// together.
		findViewById(R.id.weblive_share_word).setVisibility(imgShare.getVisibility());


		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		myWebView.setWebChromeClient(new WebChromeClient());
		webSettings.setSupportZoom(true); 
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setUseWideViewPort(true);  
		
        myWebView.loadUrl(url);
		
		imgBack.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		shareUtils = new ShareUtils(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean condition = false;
		// Back goes through the page history before falling back to the default key handling.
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
		case R.id.weblive_back:
			((ViewGroup) viewRoot).removeView(myWebView);
			myWebView.destroy();
			finish();
			overridePendingTransition(R.anim.no_change_default,
					R.anim.push_left_out);
			break;
			
		case R.id.weblive_share:
			if( !StringUtil.isEmpty(shareImg) ) {
				// The link sent to the share board is the shareUrl extra, not the live page url; a
				// null shareImg falls back to the app icon.
				shareUtils.initShared(shareTitle, shareContent, shareUrl,
						new UMImage(this, shareImg), shareListen);
			} else {
				shareUtils.initShared(shareTitle, shareContent, shareUrl,
						R.drawable.icon, shareListen);
			}
			shareUtils.openShare();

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
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover an onCreate that ended before the views were set.
		if(viewRoot != null && myWebView != null){
			((ViewGroup) viewRoot).removeView(myWebView);
			myWebView.destroy();
		}
	}
}
