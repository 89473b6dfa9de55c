package com.belleto.ui.copsfragment;

import com.belleto.ui.fragment.BeautyCommentFragment;

/**
 * @ClassName: BeautyVideoFragment
 * @Description: COPS 课程页的“视频”标签。
 * 代码中没有课程视频列表的接口（/m/cops、copsWeb 下都没有），课程只带一个页面地址 commentUrl，
 * 所以和“评论”标签一样用 WebView 显示该课程页面。
 */
public class BeautyVideoFragment extends BeautyCommentFragment {
}
