/*
 * Runs the main screen: a toolbar, a drawer whose header shows an avatar and a nickname, and a
 * frame that holds one section fragment at a time. onCreate enables push, calls UmengUpdateAgent
 * with setUpdateOnlyWifi(true), wires the drawer and the NavigationItemListener, shows the home
 * section and fills the header through refreshUserInfo. The header is read again from preferences
 * on every resume after the first, in onActivityResult when the result code is 0, and in
 * onUserInfoChanged. isLoggedIn is set only in refreshUserInfo, and it decides whether the header
 * and the mine section open the user's pages or the login screen.
 */
package com.belleto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.ac;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belleto.R;
import com.belleto.c.ImageLoader;
import com.belleto.c.LogUtil;
import com.belleto.c.PrefsReader;
import com.belleto.ui.a.CasesFragment;
import com.belleto.ui.a.ConsultFragment;
import com.belleto.ui.a.HomeFragment;
import com.belleto.ui.a.MineFragment;
import com.belleto.ui.a.UserInfoListener;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.LoginActivity;
import com.belleto.ui.activity.PersionalCenterActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.zxing.ScanFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends ac implements View.OnClickListener, UserInfoListener {
	private Toolbar toolbar;
	private TextView nicknameView;
	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	private NavigationView navigationView;
	ScanFragment scanFragment;
	private CircleImageView avatarView;
	private String userIcon;
	private String nickName;
	/**
	 * Holds 1 after onCreate and 2 after the first onResume. This lets the first onResume skip the
	 * header refresh that onCreate has just run.
	 */
	private int launchState;
	/**
	 * Starts at 0, so the first back press is more than 2000 ms later and only shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Static, so the one callback passed to setDrawerCallback is shared by every MainActivity
	 * instance.
	 */
	static DrawerCallback drawerCallback;
	private boolean isLoggedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		launchState = 1;
		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		a(toolbar);
		
		// Push is enabled again on each creation of the activity. The registration id is only
		// logged.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

		String device_token = UmengRegistrar.getRegistrationId(this);
		LogUtil.log("device_token", device_token);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);

		// This one ScanFragment is reused by showFavFragment, while the other sections get a new
		// fragment on each call.
		scanFragment = new ScanFragment();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The avatar and nickname views are looked up inside the drawer layout. Both must be bound
		// before refreshUserInfo and the click listeners use them at the end of onCreate.
		avatarView = (CircleImageView) drawerLayout.findViewById(R.id.profile_image);
		nicknameView = (TextView) drawerLayout.findViewById(R.id.username);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
				R.string.drawer_close);
		drawerToggle.a();
		drawerLayout.setDrawerListener(new DrawerStateListener(this));
		navigationView = (NavigationView) findViewById(R.id.navigationView);
		setupNavigation(navigationView);
		// Home is the first section shown, and menu item 0 is checked so that the drawer matches
		// it.
		showHomeFragment();
		setTitle(R.string.menu_home);
		navigationView.getMenu().getItem(0).setChecked(true);

		avatarView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);

		refreshUserInfo();

	}

	/**
	 * Reads the isLogin flag and usericon from preferences, then redraws the header. When logged
	 * in with an icon, the icon is loaded into the avatar. When logged in without an icon, or when
	 * logged out, the image is cleared and one of two background shapes is shown, a different
	 * shape for each case. The nickname comes from BaseActivity.getUserInfo when that is not null.
	 * When logged in, a null or empty nickname shows default_nickname. When logged out,
	 * unlogged_nickname is shown whatever the stored nickname is.
	 */
	private void refreshUserInfo() {
		isLoggedIn = PrefsReader.getBoolean(this, "isLogin", false);
		userIcon = PrefsReader.getString(this, "usericon", "");

		if (isLoggedIn) {
			if (!userIcon.equals("")) {
				ImageLoader.displayImage(userIcon, avatarView);
			} else {
				avatarView.setImageDrawable(null);
				avatarView.setBackgroundResource(R.drawable.shape_white_round_rect);
			}
		} else {
			avatarView.setImageDrawable(null);
			avatarView.setBackgroundResource(R.drawable.shape_unlogged_avatar);
		}

		if (BaseActivity.getUserInfo(this) != null) {
			nickName = BaseActivity.getUserInfo(this).getNickName();
		} else {
			nickName = "";
		}

		if (isLoggedIn) {
			if (nickName == null || nickName.equals("")) {
				nicknameView.setText(R.string.default_nickname);
			} else {
				nicknameView.setText(nickName);
			}
		} else {
			nicknameView.setText(R.string.unlogged_nickname);
		}
	}

	/**
	 * Each call passes a new HomeFragment and the frame id to the fragment manager chain, then
	 * sets the toolbar title.
	 */
	final void showHomeFragment() {
		getSupportFragmentManager().a().b(R.id.frame, new HomeFragment()).a();
		toolbar.setTitle(R.string.menu_home);
	}

	/**
	 * Uses isLoggedIn as it stood at the last refreshUserInfo and does not read preferences again.
	 * The personal center slides in from the left, and login slides in from the right.
	 */
	private void openProfile() {
		if (isLoggedIn) {
			startActivity(new Intent(this, PersionalCenterActivity.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_none);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_none);
		}
	}

	/**
	 * When logged out, this opens login, and the current fragment and toolbar title stay as they
	 * were.
	 */
	final void showMineFragment() {
		if (isLoggedIn) {
			getSupportFragmentManager().a().b(R.id.frame, new MineFragment()).a();
			toolbar.setTitle(R.string.menu_mine);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_none);
		}
	}

	final void showConsultFragment() {
		getSupportFragmentManager().a().b(R.id.frame, new ConsultFragment()).a();
		toolbar.setTitle(R.string.menu_consult);
	}

	final void showCasesFragment() {
		getSupportFragmentManager().a().b(R.id.frame, new CasesFragment()).a();
		toolbar.setTitle(R.string.menu_access);
	}

	/**
	 * Reuses the ScanFragment created in onCreate and shows it under the menu_fav title.
	 */
	final void showFavFragment() {
		getSupportFragmentManager().a().b(R.id.frame, scanFragment).a();
		toolbar.setTitle(R.string.menu_fav);
	}

	private void setupNavigation(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
	}

	/**
	 * Example: presses at 10000 ms and at 11500 ms. The first press shows the toast and stores
	 * 10000. The second sees a gap of 1500 ms, which is not over 2000, so the activity finishes. A
	 * gap of exactly 2000 ms also finishes.
	 */
	public void handleBackPress() {
		// 两次按返回键间隔超过2秒时只提示，否则退出
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// When drawerLayout.f(Gravity.LEFT) returns true, the press goes to
		// drawerLayout.e(Gravity.LEFT) and never reaches the exit timer.
		if (drawerLayout.f(Gravity.LEFT)) {
			drawerLayout.e(Gravity.LEFT);
		} else {
			handleBackPress();
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar and the nickname lead to the same place; any other view id is ignored.
		switch (v.getId()) {
		case R.id.profile_image:
		case R.id.username:
			openProfile();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Any returning activity that ends with result code 0
		// refreshes the header, whatever the request code was.
		switch (resultCode) {
		case 0:
			refreshUserInfo();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Later resumes pick up login or profile changes made in other activities.
		if (launchState == 1) {
			launchState = 2;
		} else {
			refreshUserInfo();
		}

	}

	@Override
	public void onUserInfoChanged() {
		refreshUserInfo();
	}

	public static void setDrawerCallback(DrawerCallback callback) {
		drawerCallback = callback;
	}
}
