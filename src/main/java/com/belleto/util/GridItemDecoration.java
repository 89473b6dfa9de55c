/*
 * Puts a 5dp gap on all four sides of every grid item, so neighbouring items end up 10dp apart.
 */
package com.belleto.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public GridItemDecoration(Context context) {
		// Rounds dp to px, e.g. density 1.5 gives 8.
		space = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(space, space, space, space);
	}
}
