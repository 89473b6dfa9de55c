/*
 * Shows one course's detail page in a WebView. The course and mit ids from the intent are appended
 * as query parameters to Api.SAINUOFEIDETAIL, and all later navigation stays inside the same
 * WebView until the screen is destroyed.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belleto.ui.R;
import com.zenvabex.utils.Api;

/**
 * 课程视频详情页面（从 SainuofeiCourseActivity 进入，带 courseId 与 mitId）。
 * 课程列表只给出 courseId，没有视频地址，所以这里用 WebView 打开课程详情页 Api.SAINUOFEIDETAIL。
 */
public class SnfCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private TextView title;
    private WebView mWebView;
    private int courseId;
    private int mitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snf_course_detail);

        Intent intent = getIntent();
        // Missing extras default to -1 and are still sent; for example, courseId 12 with no mitId
        // yields ?courseId=12&mitId=-1.
        courseId = intent.getIntExtra("courseId", -1);
        mitId = intent.getIntExtra("mitId", -1);

        back = (TextView) findViewById(R.id.snf_detail_back);
        title = (TextView) findViewById(R.id.snf_detail_title);
        mWebView = (WebView) findViewById(R.id.snf_detail_webview);
        title.setText("课程详情");
        back.setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(Api.SAINUOFEIDETAIL + "?courseId=" + courseId + "&mitId=" + mitId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.snf_detail_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is cleared, so nothing
        // uses it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
