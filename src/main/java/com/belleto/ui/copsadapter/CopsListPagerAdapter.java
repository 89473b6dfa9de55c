package com.belleto.ui.copsadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * COPS 课程页的标签页: 每个标签一个 Fragment.
 */
public class CopsListPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CopsListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * 离开的标签页移除它的 Fragment, 而不是 detach 后留在 FragmentManager 里等下次重新 attach: 会议列表页在
     * onCreateView 注册进入会议的广播、在 onDestroy 注销, 重新 attach 会再注册一次 (课程页建好会议后换上的新一组
     * 标签页也会找回旧的一组), 一次进入就打开几个会议房间. 再回到这一页时 getItem 的 Fragment 重新加入.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
