/*
 * Supplies a pager with one page per entry in the colors array, and each page is a full-size
 * ImageView filled with that color. The pager calls instantiateItem to add a page's view to the
 * container and destroyItem to remove it again. The view itself serves as the page's key object.
 */
package com.belleto.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页头部轮播图. 没有数据来源, 固定显示几页色块作为占位.
 */
public class FirstHeadAdapter extends PagerAdapter {

    /**
     * The page count comes from this array's length, so adding a color adds a page. Each position
     * from 0 to length minus 1 indexes it directly.
     */
    private final int[] colors = {Color.rgb(42, 140, 255), Color.rgb(255, 152, 0), Color.rgb(76, 175, 80)};

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is all the
        // pager needs.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setBackgroundColor(colors[position]);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
