/*
 * Hosts four tabbed fragments for one course, built from a courseId and commentUrl that arrive as
 * intent extras or inside a link-style string. onCreate reads the extras first. interappGo may
 * then override them from an "interapp" extra and from the intent's data string, and only after
 * that are the fragments built, so parsed values reach their arguments. The share button opens
 * CopsInitActivity, and any activity result rebuilds the fragments and the pager adapter. Back,
 * from the button or the key, starts MainActivity before closing when the saved data string is
 * non-empty.
 */
package com.belleto.ui.copsactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.utils.SpUtil;
import com.belleto.ui.R;
import com.belleto.ui.activity.MainActivity;
import com.belleto.ui.copsadapter.CopsListPagerAdapter;
import com.belleto.ui.copsfragment.BeautyVideoFragment;
import com.belleto.ui.copsfragment.MoreToMoreFragment;
import com.belleto.ui.copsfragment.OneToMoreFragment;
import com.belleto.ui.fragment.BeautyCommentFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class CopsListActivity extends FragmentActivity {

    private TextView btnBack, btnShare;

    private ViewPager mViewpager;
    private TabLayout mTabLayout;

    private List<String> mTitles;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private String courseId;
    private String commentUrl;

    /**
     * Share SDK controller; onActivityResult asks it for an SSO handler matching the request code.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private List<String> shareJump = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cops_list);
        courseId = getIntent().getStringExtra("courseId");
        commentUrl = getIntent().getStringExtra("commentUrl");



        String interapp = getIntent().getStringExtra("interapp");
                if (interapp != null && !interapp.equals("")) {
                    interappGo(interapp);
                }
        String interapp2 = getIntent().getDataString();
        // The saved value is overwritten on every launch, and back() reads it later to decide
        // where to go.
        SpUtil.SaveString(this, "interapp", interapp2);
                if (interapp2 != null) {
                    interappGo(interapp2);
                }



        initView();
        initData();
        setData();
        setListener();


    }


    /**
     * Splits on "&" and each piece on "=", using positions rather than keys: a first value of
     * "jump_index" opens MainActivity and finishes, the second value becomes courseId and the
     * third commentUrl. Example: "a=x&b=42&c=u" sets courseId to "42" and commentUrl to "u". A
     * piece without "=" is skipped but still uses up its position, and a value containing "="
     * keeps only the text before it.
     */
    private void  interappGo(String interapp){
        if (interapp != null) {
            StringBuilder sb1 = new StringBuilder();
            String[] splist1 = interapp.split("&");
            for (int i = 0; i < splist1.length; i++) {
                String[] newlist = splist1[i].split("=");
                if (newlist != null && newlist.length > 1) {
                    if (i == 0) {
                        if (newlist[1].equals("jump_index")) {
                            Intent intent = new Intent(
                                    this,
                                    MainActivity.class);
                            startActivity(intent);
                            // finish() does not end onCreate, which still goes on to build the
                            // views and fragments.
                            finish();
                        }
                    } else if (i == 1) {
                        courseId = newlist[1];
                    } else if (i == 2) {
                        commentUrl = newlist[1];
                    }
                }
            }
            }
    }






    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(CopsListActivity.this, CopsInitActivity.class);
                intent.putExtra("courseId", courseId);
                // Whatever comes back for request 200, onActivityResult rebuilds the tabs.
                startActivityForResult(intent, 200);
                CopsListActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.no_change_default);
            }
        });
    }

    private void setData() {
        mViewpager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add("多对多");
        mTitles.add("一对多");
        mTitles.add("视频");
        mTitles.add("评论");


        // All four fragments share this one Bundle as their arguments.
        Bundle bundle  = new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("commentUrl",commentUrl);
        // Fragments are added in the same order as mTitles, so the pager pairs each title with the
        // fragment at the same index.
        for(int i=0;i<mTitles.size();i++){
            if(i==0){
                MoreToMoreFragment f = new MoreToMoreFragment();
                f.setArguments(bundle);
                mFragments.add(f);
            }else if(i==1){
                OneToMoreFragment f = new OneToMoreFragment();
                f.setArguments(bundle);
                mFragments.add(f);
            }else if(i==2){
                BeautyVideoFragment f = new BeautyVideoFragment();
                f.setArguments(bundle);
                mFragments.add(f);
            }else if(i==3){
                BeautyCommentFragment beautyCommentFragment = new BeautyCommentFragment();
                beautyCommentFragment.setArguments(bundle);
                mFragments.add(beautyCommentFragment);
            }
        }

        mPagerAdapter = new CopsListPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void initView() {

        mViewpager = (ViewPager) findViewById(R.id.viewpager_copslist_show);
        mTabLayout = (TabLayout) findViewById(R.id.tab_copslist_show);
        btnBack = (TextView) findViewById(R.id.btn_copslibs_back);
        btnShare = (TextView) findViewById(R.id.btn_copslist_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Runs for every result, not only for the SSO or create request, replacing the fragment
        // list and adapter with new ones built from the current courseId and commentUrl.
        initData();
        setData();


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through back(), so it acts the same as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(){

        // A non-empty saved value means this launch carried a data string, so MainActivity is
        // started before closing; otherwise the screen just closes.
        String interapp = SpUtil.getString(CopsListActivity.this, "interapp");
        if (interapp != null && !interapp.equals("")) {
            Intent intent = new Intent(CopsListActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

}
