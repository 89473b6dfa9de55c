/*
 * Shows a list of image URLs in a ViewPager, one full-screen ImageView per page, and a page-change
 * listener keeps the position label in step. The URL list from the intent drives both the
 * adapter's page count and the label, so it is made non-null before either one uses it.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏看大图：左右滑动切换，底部显示“当前/总数”，点击图片关闭。
 * Extras: EXTRA_IMAGE_URLS (ArrayList&lt;String&gt; 图片地址)，EXTRA_IMAGE_INDEX (int 起始位置)。
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            // A missing list becomes an empty one, which gives zero pages and a blank label
            // instead of a null pointer.
            urls = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        mPager = (ViewPager) findViewById(R.id.image_pager_viewpager);
        indicator = (TextView) findViewById(R.id.image_pager_indicator);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // A start position out of range falls back to the first page; with an empty list, any
        // index becomes 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        mPager.setCurrentItem(index);
        // The label is set directly, so it is right even if no page-change callback fires for the
        // starting page.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        if (urls.isEmpty()) {
            indicator.setText("");
        } else {
            // Positions count from zero, so the third of five images shows 3/5.
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image loads asynchronously into a view that is already in the container.
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the ViewPager drops from its cache are removed here; when they come back,
            // instantiateItem builds a fresh view and loads the image again.
            container.removeView((View) object);
        }
    }
}
