/*
 * Runs the main screen: a bottom bar of four tabs that swap a fragment into R.id.center, plus a
 * centre button that opens a publish screen or the login screen. onCreate wires the tabs, commits
 * a MainFragment, then picks the starting tab from the "index" extra through toFragment.
 * toFragment fakes a click, so onClick is where fragments are swapped and tabs highlighted, and
 * onNewIntent reuses that path. After that it enables Umeng push, analytics and update checks.
 * selectId then sends logged-out users to login, and for logged-in users asks the server for their
 * identity type to redirect unfinished accounts.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.ui.R;
import com.belleto.ui.fragment.MainFragment;
import com.belleto.ui.fragment.MyBlogsFragment;
import com.belleto.ui.fragment.MyLiveFragment;
import com.belleto.ui.fragment.MyProjectFragment;
import com.belleto.ui.fragment.newfragments.MyFragment;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.BottomTabItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager supportFragmentManager;
    private FragmentTransaction transaction;
    private BottomTabItem tab1;
    private BottomTabItem tab2;
    private BottomTabItem tab3;
    private BottomTabItem tab4;
    private ImageView tab5;
    private Class fragmentArray[] = new Class[]{MainFragment.class, MyBlogsFragment.class, MyLiveFragment.class, MyProjectFragment.class, MyFragment.class};
    /**
     * Tab to open, as mapped in toFragment: 0 is the centre button and 1 to 4 are tab1 to tab4;
     * the default 1 opens tab1.
     */
    private int index = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobclickAgent.setDebugMode(true);
        Intent intent = getIntent();
        // index is only overwritten when the extra is present, so the field default of 1 applies
        // otherwise.
        if (intent.hasExtra("index")) {
            index = intent.getIntExtra("index", 1);
        }
        // Stores an empty string under "interapp" on every creation of this screen.
        SpUtil.SaveString(this, "interapp", "");
        tab1 = (BottomTabItem) findViewById(R.id.tab_my_first);
        tab2 = (BottomTabItem) findViewById(R.id.tab_my_hotblog);
        tab3 = (BottomTabItem) findViewById(R.id.tab_my_project);
        tab4 = (BottomTabItem) findViewById(R.id.tab_person_info);
        tab5 = (ImageView) findViewById(R.id.tab_live_telecast);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        // Clears every tab highlight first; the click fired by toFragment then highlights exactly
        // one tab.
        setOtherTabsNormal();
        //添加默认的MainFragment
        supportFragmentManager = getSupportFragmentManager();
        transaction = supportFragmentManager.beginTransaction();
        MainFragment mainFragmentFragment = new MainFragment();
        // The container gets a MainFragment before toFragment runs. With index 0 the centre-button
        // click adds no fragment, so this one stays visible and no tab is highlighted.
        transaction.replace(R.id.center, mainFragmentFragment, "blogsFragment");
        transaction.commit();
        toFragment();
        //友盟推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        UmengRegistrar.getRegistrationId(this);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.update(this);


        // Runs after the UI is set up, so any login or identity screen opens on top of this
        // activity.
        selectId();
    }

    private void selectId() {
        String token = PreferenceUtil.getString(mActivity, "token", "");
        boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
        // The server is queried only for logged-in users; otherwise the login screen is opened
        // straight away.
        if (isLogin) {
            ((PostRequest) OkGo.post("http://api.example/ccmedp/m/user/getType")
                    .params("token", token))
                    .execute(new JsonCallback<UserTypeBean>() {
                        @Override
                        public void onSuccess(UserTypeBean userTypeBean, Call call, Response response) {
                            if (userTypeBean != null) {
                                // A result of 0 is the only case that reads the data and may
                                // redirect; any other result or a null bean does nothing.
                                if (userTypeBean.getResult() == 0) {
                                    UserType data = userTypeBean.getData();
                                    int identityType = data.getIdentityType();
                                    int status = data.getStatus();
                                    data.getIsComplete();

                                    // 未选择身份时先去选择身份，医生资料未完善时去完善个人中心
                                    if (identityType == 0) {
                                        Intent intent = new Intent(mActivity, NewRegisterIdentitySelectorActivity.class);
                                        startActivity(intent);
                                    } else if (status == 2 && identityType == 1) {
                                        Intent intent = new Intent(mActivity, DoctorPersonalCenterActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            }
                        }
                    });
        } else {
            Intent intent = new Intent(mActivity, NewLoginActivity.class);
            mActivity.startActivity(intent);
        }

    }

    /**
     * Only the four BottomTabItem views carry a selected state; tab5 is a plain ImageView and is
     * never highlighted.
     */
    private void setOtherTabsNormal() {
        tab1.setTabSelected(false);
        tab2.setTabSelected(false);
        tab3.setTabSelected(false);
        tab4.setTabSelected(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("index")) {
            // Without the extra, index keeps its last value, so toFragment re-clicks the
            // previously requested tab and rebuilds its fragment.
            index = intent.getIntExtra("index", 2);
        }
        toFragment();
    }


    /**
     * Dispatches through performClick so that fragment swapping stays in onClick alone. Values
     * outside 0 to 4 do nothing and leave the current fragment in place.
     */
    private void toFragment() {
        switch (index) {
            case 0:
                tab5.performClick();
                break;
            case 1:
                tab1.performClick();
                break;
            case 2:
                tab2.performClick();
                break;
            case 3:
                tab3.performClick();
                break;
            case 4:
                tab4.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction is begun on each click because a committed one cannot be reused. For
        // the centre button it stays empty but is still committed at the end.
        transaction = supportFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tab_my_first:
                MainFragment mainFragmentFragment = new MainFragment();
                // Each tab click replaces the container with a new fragment instance, so a tab's
                // fragment state is not kept across switches.
                transaction.replace(R.id.center, mainFragmentFragment, "blogsFragment");
                setOtherTabsNormal();
                tab1.setTabSelected(true);


                break;
            case R.id.tab_my_hotblog:
                MyBlogsFragment hotblogFragment = new MyBlogsFragment();
                transaction.replace(R.id.center, hotblogFragment, "courseFragment");
                setOtherTabsNormal();
                tab2.setTabSelected(true);
                break;
            case R.id.tab_my_project:
                MyProjectFragment myProjectFragment = new MyProjectFragment();
                transaction.replace(R.id.center, myProjectFragment, "projectFragment");
                setOtherTabsNormal();
                tab3.setTabSelected(true);
                break;
            case R.id.tab_person_info:
                MyFragment newPersonalCenterFragment = new MyFragment();
                transaction.replace(R.id.center, newPersonalCenterFragment, "personalCenterFragment");
                setOtherTabsNormal();
                tab4.setTabSelected(true);
                break;
            //直播中央的按钮
            case R.id.tab_live_telecast:
                // Login state is read from preferences at click time, so a login made elsewhere
                // takes effect without recreating this screen.
                boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(this, NewPublishActivity.class);
                    startActivity(intent);
                    // Both branches open their screen with the same bottom slide-in animation.
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);

                } else {
                    Toast.makeText(this, "请先登录...", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }


        }
        transaction.commit();
    }

}
