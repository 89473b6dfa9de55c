/*
 * Pages through a list of image URLs, showing one fit-centered ImageView per page that is filled
 * by the shared ImageLoader instance. setList swaps the list and notifies the pager.
 * instantiateItem adds a new view for a position and returns it as that page's key, and
 * destroyItem removes that same view.
 */
package com.jalvotro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * COPS 图片浏览: 每页一张网络图片.
 */
public class CopsshowViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mList = new ArrayList<String>();

    public CopsshowViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one, so getCount never fails; a non-null list is kept as
        // passed, not copied, so later outside changes need another setList call.
        mList = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(mList.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
