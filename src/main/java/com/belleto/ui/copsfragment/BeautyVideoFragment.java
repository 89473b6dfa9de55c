package com.belleto.ui.copsfragment;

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
import com.belleto.ui.fragment.BaseFragment;

/**
 * @ClassName: BeautyVideoFragment
 * @Description: COPS 课程页的“视频”标签。
 * 代码中没有课程视频列表的接口（/m/cops、copsWeb 下都没有），课程只带一个页面地址 commentUrl，
 * 所以这里用 WebView 显示该课程页面。
 */
public class BeautyVideoFragment extends BaseFragment {

    private WebView mWebView;
    private String courseUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_video, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseUrl = bundle.getString("commentUrl");
        }
        mWebView = (WebView) view.findViewById(R.id.beauty_video_webview);
        TextView emptyView = (TextView) view.findViewById(R.id.beauty_video_empty);
        if (TextUtils.isEmpty(courseUrl)) {
            mWebView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.loadUrl(courseUrl);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
