package com.belleto.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.belleto.ui.R;
import com.zenvabex.base.BaseFragment;

/**
 * 项目（底部第三个tab）：项目、问卷、COPS 三页
 */
public class MyProjectFragment extends BaseFragment {

    private final String[] titles = {"项目", "问卷", "COPS"};

    private PagerSlidingTabStrip tabIndicator;
    private ViewPager mViewPager;

    @Override
    protected int getLayout() {
        return R.layout.my_project_fragment;
    }

    @Override
    protected void initView() {
        tabIndicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.myproject_tabPageIndicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.myproject_viewpager);
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        tabIndicator.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
    }
}
