/*
 * Shows a web page whose address comes from the Intent's "url" extra, under a top bar with a back
 * button. onCreate finds the views, reads stored data, then applies the WebView settings and loads
 * the page. Before that, it copies a stored cookie string into the WebView cookie store, but only
 * when the page host matches the API host. Links clicked in the page open in the same WebView. On
 * destroy, the WebView is detached from the root view and destroyed.
 */
package com.belleto.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belleto.manager.HttpService;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.util.PreferenceUtil;

@SuppressLint("SetJavaScriptEnabled")
public class QuestionnaireActivity extends BaseActivity{
	private static final String TAG = "QuestionnaireActivity";
	private TextView topbar_btn_left;
	private TextView topbar_center_title;
	private WebView webView = null;
	private CookieManager cookieManager;// 管理cookie  
	private String url;
	private String jsonDataStr;
	private View viewRoot;
	private ResponseBase responseBase;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root is kept in a field so that onDestroy can remove the WebView from it.
		viewRoot = LayoutInflater.from(this).inflate(R.layout.activity_questionnaire, null);
		setContentView(viewRoot);
		
		//获取Intent对象中的url
		url =  getIntent().getStringExtra("url");
	
		// Must come before the top bar and WebView calls below, because it assigns those view
		// fields.
		initView();
		initData();
	
		topbar_btn_left.setText(R.string.back);
		topbar_btn_left.setClickable(true);
		
		topbar_center_title.setText(R.string.questionnaire);
		
		
		String cookie=	PreferenceUtil.getString(QuestionnaireActivity.this, "cookie", "没有得到cookie");
		// The cookie is shared only with pages on the same host as HttpService.API. A page on any
		// other host gets none.
		if (isApiHost(url)) {
			Log.i(TAG, "syncCookie");
			syncCookie(url,cookie);
		}
		initWebViewSettings();
		openWebView(); 
		
		topbar_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				back();
				
			}
		});
		
		
		
	}
	private void initData(){
		jsonDataStr=PreferenceUtil.getString(QuestionnaireActivity.this, "jsonData", "获取data的json数据失败");
		
	}

	/**
	 * Compares hosts case-insensitively. A null target, or one with no host such as a relative
	 * path, returns false. If the API address has no host, every target returns false.
	 */
	private static boolean isApiHost(String target) {
		if (target == null) {
			return false;
		}
		String host = Uri.parse(target).getHost();
		String apiHost = Uri.parse(HttpService.API).getHost();
		return host != null && host.equalsIgnoreCase(apiHost);
	}

	private void openWebView() {  
		//调用WebView加载URL
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {  
           // Loading the link here and returning true keeps every navigation inside this WebView
           // instead of handing it to another app.
           public boolean shouldOverrideUrlLoading(WebView view, String url) {  
               view.loadUrl(url);  
               return true;  
           }  
       });  
   }
	 private void initView() {
		 //实例化网页显示控件WebView对象
		 topbar_btn_left=(TextView) findViewById(R.id.topbar_btn_left);
		 topbar_center_title=(TextView) findViewById(R.id.topbar_center_title);
		 webView = (WebView) findViewById(R.id.webView);
		 //允许javascript执行
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
	} 
	
	 // 同步一下cookie
	  public static boolean syncCookie(String url, String cookie) {  
		       CookieManager cookieManager = CookieManager.getInstance();  
		       cookieManager.setCookie(url,cookie);  
		       String newCookie = cookieManager.getCookie(url);  
		       return TextUtils.isEmpty(newCookie) ? false : true;  
		 }  
	/**
	 * 配置webView中的setting
	 */
	@SuppressLint("JavascriptInterface") 
	private void initWebViewSettings() {
		webView.getSettings().setAllowFileAccess(true);
		// LOAD_NO_CACHE makes every page load fetch from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // 建议做法
        ((ViewGroup) viewRoot).removeView(webView);
        webView.destroy();
    }

	/**
	 * 返回，关闭当前界面
	 */
	private void back() {
		QuestionnaireActivity.this.finish();
		QuestionnaireActivity.this.overridePendingTransition(R.anim.no_change_default,R.anim.push_left_out);
	}
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// back() has already called finish(), so returning false still closes the screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
