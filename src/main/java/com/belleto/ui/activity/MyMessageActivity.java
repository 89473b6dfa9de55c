/*
 * Shows the viewer's comments and likes as two swipeable pages, with tab headers that carry counts
 * passed in the intent. Tapping a header and swiping both end in catedoryClick, which colors the
 * chosen header and shows its underline, so the headers follow the pager either way. Each page is
 * a fragment built with the saved login token.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.ui.R;
import com.belleto.ui.fragment.CommentFragment;
import com.belleto.ui.fragment.SupportFragment;
import com.belleto.util.PreferenceUtil;

/***
 * 评论，赞的界面
 *
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack, tvTitle, tvZan, tvPinglin, line1, line2;
    private ViewPager viewpager;
    private MyViewPagerAdapter adapter;
    private int balckColor, blueColor;
    private String token;
    /**
     * Counts shown in the tab titles; they stay 0 when the intent lacks the matching extra.
     */
    private int commentnum, supportnum;
    /**
     * Only its length is used, as the page count; the visible tab titles are set in onCreate.
     */
    private final static String[] CONTENT = new String[]{"评论", "赞"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CommentNum")) {
                commentnum = intent.getIntExtra("CommentNum", 0);
            }
            if (intent.hasExtra("SupportNum")) {
                supportnum = intent.getIntExtra("SupportNum", 0);
            }
        } else {
            commentnum = 0;
            supportnum = 0;
        }
        initView();
        // Set after initView because the title views are looked up there.
        tvPinglin.setText("评论(" + commentnum + ")");
        tvZan.setText("赞(" + supportnum + ")");
    }

    private void initView() {
        // Read before the adapter is created so that getItem can pass it to both fragments.
        token = PreferenceUtil.getString(MyMessageActivity.this, "token", "");

        tvBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvTitle = (TextView) findViewById(R.id.topbar_center_title);
        tvBack.setText(R.string.txt_tab_mine);
        tvTitle.setText(R.string.txt_personal_message);
        tvBack.setOnClickListener(this);

        tvPinglin = (TextView) findViewById(R.id.mymessage_pinglun);
        tvZan = (TextView) findViewById(R.id.mymessage_zan);
        line1 = (TextView) findViewById(R.id.mymessage_icon1);
        line2 = (TextView) findViewById(R.id.mymessage_icon2);
        tvPinglin.setOnClickListener(this);
        tvZan.setOnClickListener(this);

        viewpager = (ViewPager) findViewById(R.id.mymessage_viewpager);
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        // The selected tab's text uses blueColor and the other tab's text uses balckColor.
        balckColor = Color.parseColor("#000000");
        blueColor = Color.parseColor("#47c1a9");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mymessage_pinglun:
                // The header is recolored directly because setCurrentItem reports no page change
                // when the tapped page is already showing.
                catedoryClick(0);
                viewpager.setCurrentItem(0);
                break;
            case R.id.mymessage_zan:
                catedoryClick(1);
                viewpager.setCurrentItem(1);
                break;
            case R.id.topbar_btn_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default,
                R.anim.push_left_out);
    }

    /**
     * Maps 0 to the comment tab and 1 to the likes tab; any other value leaves the headers
     * unchanged.
     */
    private void catedoryClick(int tag) {
        switch (tag) {
            case 0:
                tvPinglin.setTextColor(blueColor);
                tvZan.setTextColor(balckColor);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                break;
            case 1:
                tvPinglin.setTextColor(balckColor);
                tvZan.setTextColor(blueColor);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps the headers in step when the user swipes between pages.
         */
        @Override
        public void onPageSelected(int position) {
            catedoryClick(position);
        }

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the comment fragment and every other position gives the likes
            // fragment; FragmentPagerAdapter calls this only when the fragment manager does not
            // already hold that page's fragment.
            Fragment mfragment = null;
            if (position == 0) {
                mfragment = CommentFragment.getInstance(token);
            } else {
                mfragment = SupportFragment.getInstance(token);
            }
            return mfragment;
        }
    }
}
