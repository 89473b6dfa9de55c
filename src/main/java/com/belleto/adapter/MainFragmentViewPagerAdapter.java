/*
 * Backs a ViewPager with a caller-built list of CourseFragment pages, and takes each tab title
 * from the CourseBean at the same index. The two lists must stay parallel, because getCount
 * follows only the fragment list.
 */
package com.belleto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvabex.bean.CourseBean;

import java.util.List;

/**
 * 首页课程分类的 ViewPager: 每个分类一页 CourseFragment, 标题是分类名.
 */
public class MainFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<CourseFragment> mFragments;
    private List<CourseBean> mCourses;

    public MainFragmentViewPagerAdapter(FragmentManager fm, List<CourseFragment> fragments, List<CourseBean> courses) {
        super(fm);
        mFragments = fragments;
        mCourses = courses;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment. FragmentPagerAdapter calls this only when it holds no
        // fragment for that position yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCourses.get(position).getValue();
    }
}
