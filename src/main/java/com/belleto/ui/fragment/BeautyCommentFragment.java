/*
 * Shows one course web page in a WebView, taking its address from the commentUrl fragment
 * argument. When that argument is missing or empty, the WebView is hidden and an empty-state text
 * is shown instead. Otherwise JavaScript is enabled, link clicks stay inside the same WebView and
 * the page is loaded. The WebView lives from onCreateView to onDestroyView, where it is destroyed.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belleto.ui.R;

/**
 * @ClassName: BeautyCommentFragment
 * @Description: COPS 课程页的“评论”标签：用 WebView 显示课程的评论页（commentUrl）
 */
public class BeautyCommentFragment extends BaseFragment {

    private WebView mWebView;
    private String commentUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_comment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no such key, commentUrl stays null, which leads to the
            // empty-state branch below.
            commentUrl = bundle.getString("commentUrl");
        }
        mWebView = (WebView) view.findViewById(R.id.beauty_comment_webview);
        TextView emptyView = (TextView) view.findViewById(R.id.beauty_comment_empty);
        if (TextUtils.isEmpty(commentUrl)) {
            mWebView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // 页内链接仍在本页打开
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.loadUrl(commentUrl);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            // Nulling the field lets a repeated onDestroyView skip destroy, and onCreateView
            // builds a new WebView next time.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
