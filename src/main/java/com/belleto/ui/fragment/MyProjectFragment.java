/*
 * Builds the project tab: a banner above a tab strip, with a ViewPager of three child pages for
 * projects, questionnaires and COPS. Once the activity is created it sets up the pager and sends
 * two requests, the banner list with id 121 and the version check with id 124. Both are answered
 * through handleResponse on the shared handler. The banner result fills the BannerView, and the
 * version result is saved to preferences for later reads.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseProject;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.BannerView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 项目（底部第三个tab）：顶部 banner，下面项目、问卷、COPS 三页
 */
public class MyProjectFragment extends BaseFragment {

    /**
     * The order matches the getItem positions, and the length of 3 is the page count.
     */
    private final String[] titles = {"项目", "问卷", "COPS"};

    private BannerView bannerView;
    private PagerSlidingTabStrip tabIndicator;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_project_fragment, container, false);
        bannerView = (BannerView) view.findViewById(R.id.myproject_banner);
        tabIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.myproject_tabPageIndicator);
        mViewPager = (ViewPager) view.findViewById(R.id.myproject_viewpager);
        // Kept in a field so that onActivityCreated, which runs after onCreateView, can send
        // requests.
        mHttpService = HttpService.getInstance(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, so a fresh page is made only then.
                switch (position) {
                    case 0:
                        return new ProjectBelowProjecFragment();
                    case 1:
                        return new ProjectBelowWenjuanFragment();
                    default:
                        return new ProjectBelowCOPSFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The strip reads the page titles from the pager's adapter, so it is linked after
        // setAdapter.
        tabIndicator.setViewPager(mViewPager);

        // banner
        mHttpService.getProjectWithBanner(121, mHandler);
        // 版本检查：结果存入 versionCode / versionMsg，项目列表进入 COPS 前读取（6 为停用）
        mHttpService.isNewVersions(GlobalUtil.getVersion(mActivity), 124, mHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.pause();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        switch (qr.requestId) {
            case 121:
                // The result is turned into text with String.valueOf and then parsed. Only result
                // 0 with a non-null banner list updates the view; otherwise the banner keeps what
                // it had.
                ResponseProject responseProject = JsonUtil.getBanner(String.valueOf(qr.result));
                if (responseProject != null && responseProject.getResult() == 0
                        && responseProject.getData().getBanner() != null) {
                    HashMap<String, Object> bannerViewMap = new HashMap<String, Object>();
                    bannerViewMap.put("count", responseProject.getData().getBanner().size() + "");
                    bannerViewMap.put("list", responseProject.getData().getBanner());
                    bannerView.setData(bannerViewMap);
                }
                break;
            case 124:
                // Non-JSON results are ignored, which leaves the earlier stored values. Missing
                // keys store 0 and an empty string, the opt defaults.
                if (qr.result instanceof JSONObject) {
                    JSONObject obj = (JSONObject) qr.result;
                    PreferenceUtil.putInt(mActivity, "versionCode", obj.optInt("result"));
                    PreferenceUtil.putString(mActivity, "versionMsg", obj.optString("msg"));
                }
                break;
        }
    }
}
