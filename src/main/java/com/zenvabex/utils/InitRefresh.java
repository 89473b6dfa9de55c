/*
 * Configures a pull-to-refresh list view for both directions and sets the text shown while
 * pulling, refreshing and releasing at each end.
 */
package com.zenvabex.utils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InitRefresh {
	public static void initPullToRefresh(PullToRefreshListView listview) {
		// 设置可以下拉刷新上拉加载更多
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				// 设置下拉刷新文本
				ILoadingLayout startLabels = listview
						.getLoadingLayoutProxy(true, false);
				// The proxy returned for (true, false) covers only the header layout, so these
				// three labels apply only to pulling down.
				startLabels.setPullLabel("下拉刷新...");
				startLabels.setRefreshingLabel("正在刷新...");
				startLabels.setReleaseLabel("松开刷新...");
				// 设置上拉刷新文本
				ILoadingLayout endLabels = listview
						.getLoadingLayoutProxy(false, true);
				// The (false, true) proxy targets only the footer layout; its release text matches
				// the header's.
				endLabels.setPullLabel("上拉加载更多...");
				endLabels.setRefreshingLabel("正在加载...");
				endLabels.setReleaseLabel("松开刷新...");
	}
}
