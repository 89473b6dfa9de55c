package com.belleto.ui.fragment;

/**
 * 我的直播
 */
public class MyLiveFragment extends BaseFragment {
}
