/*
 * Shows one user's profile. A header holds the avatar, name, follow and fan counts and job title,
 * and sits above a four-tab pager of user, blog, case and Q&A fragments; both are hosted in a
 * ParallaxScrollView. onCreate reads the stored token and builds the views. It then reads the
 * logged-in user's identity type, requests the profile named by the "userId" extra as request 123,
 * and posts message 2 to size the content area. handleResponse dispatches on request id: 123 fills
 * the header, while 173 and 174 apply follow and unfollow results. isAttention is the shared
 * follow flag: the profile and follow responses write it, and the follow button reads it.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belleto.bean.UserAll;
import com.belleto.bean.UserHead;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseUserHead;
import com.belleto.ui.R;
import com.belleto.ui.fragment.BaseFragment;
import com.belleto.ui.fragment.BlogFragment;
import com.belleto.ui.fragment.CasesFragment;
import com.belleto.ui.fragment.QuestionFragment;
import com.belleto.ui.fragment.UserFragment;
import com.belleto.util.DeviceUtil;
import com.belleto.util.DialogUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.pla.ParallaxScrollView;

public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Returned by getCount. getItem builds the Q&A page for every position other than 0 to 2, so a
	 * larger count without a new branch would repeat QuestionFragment.
	 */
	private final int VIEWPAGER_COUNT = 4;

	private TextView btnBack;// 状态栏返回按钮
	private TextView tvAttention;// 状态栏关注按钮

	private RelativeLayout rela_topView;// topView
	private RelativeLayout rela_contentView;// contentView

	private ParallaxScrollView mainScrollView;// scrollView

	private CircleImageView userIcon;// 用户icon
	private TextView userName;// 用户姓名
	private TextView attentionNum;// 关注数
	private TextView fansNum;// 粉丝数
	private TextView userPosition;// 用户职称

	private RelativeLayout homepageAtten;

	private ViewPager viewPager;
	private MyViewPagerAdapter adapter;

	private TextView tvUser;
	private TextView tvUserIcon;
	private TextView tvBoke;
	private TextView tvBokeIcon;
	private TextView tvBingli;
	private TextView tvBingliIcon;
	private TextView tvWenda;
	private TextView tvWendaIcon;

	private Handler handler;

	private String token;
	/**
	 * Holds the last parsed profile response and is read only inside the request-123 branch of
	 * handleResponse.
	 */
	private ResponseUserHead response;

	/**
	 * userId is the profile owner from the intent extra, defaulting to -1. myUserid is the
	 * logged-in user, used to hide the follow button on one's own profile.
	 */
	private int userId;
	private int myUserid = -1;
	/**
	 * isAttention is 0 when not following; any other value is treated as following.
	 */
	private int isAttention;
	/**
	 * Top bar height in pixels, used both to fade the header on scroll and to size the content
	 * area.
	 */
	private int relanav_Height;

	/**
	 * Comes from the stored logged-in user: 1 shows the title line and 2 hides it. It stays 0 when
	 * no user is stored, which leaves the layout's own visibility.
	 */
	private int identityType;

	private int tvColorBlue;
	private int tvColorBlack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// An empty token is the fallback when nothing is stored. It is passed to every request and
		// to each page fragment.
		token = PreferenceUtil.getString(this, "token", "");
		relanav_Height = getResources().getDimensionPixelSize(
				R.dimen.layout_topbar);
		// The order matters. initHandler must exist before message 2 is posted, initView must find
		// the views before initData and setListener touch them, and initUserInfo sets userId
		// before any response needs it.
		initHandler();
		initView();
		initData();
		initUserInfo();
		setListener();

		// 内容区高度在布局后调整
		Message msg2 = handler.obtainMessage(2);
		handler.sendMessage(msg2);
	}

	private void initData() {
		PreferenceUtil.getString(mActivity, "token", "");
		UserAll user = getUser(this);
		if (user != null) {
			identityType = user.getIdentityType();
		}
		// identityType is the viewer's type, not the profile owner's, so the title line depends on
		// who is looking.
		if (identityType == 2) {
			userPosition.setVisibility(View.GONE);
		} else if (identityType == 1) {
			userPosition.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Highlights tab tag 0 to 3 in blue with its indicator shown, and grays the other three with
	 * their indicators hidden; any other tag changes nothing. Both tab taps and pager swipes call
	 * this, which keeps the highlight and the page in step.
	 */
	private void catedoryClick(int tag) {
		switch (tag) {
		// 用户页面
		case 0:
			tvUser.setTextColor(tvColorBlue);
			tvBoke.setTextColor(tvColorBlack);
			tvBingli.setTextColor(tvColorBlack);
			tvWenda.setTextColor(tvColorBlack);

			tvUserIcon.setVisibility(View.VISIBLE);
			tvBokeIcon.setVisibility(View.GONE);
			tvBingliIcon.setVisibility(View.GONE);
			tvWendaIcon.setVisibility(View.GONE);

			break;
		// 博客页面
		case 1:
			tvBoke.setTextColor(tvColorBlue);
			tvUser.setTextColor(tvColorBlack);
			tvBingli.setTextColor(tvColorBlack);
			tvWenda.setTextColor(tvColorBlack);

			tvBokeIcon.setVisibility(View.VISIBLE);
			tvUserIcon.setVisibility(View.GONE);
			tvBingliIcon.setVisibility(View.GONE);
			tvWendaIcon.setVisibility(View.GONE);
			break;
		// 病例页面
		case 2:
			tvBingli.setTextColor(tvColorBlue);
			tvBoke.setTextColor(tvColorBlack);
			tvUser.setTextColor(tvColorBlack);
			tvWenda.setTextColor(tvColorBlack);

			tvBingliIcon.setVisibility(View.VISIBLE);
			tvBokeIcon.setVisibility(View.GONE);
			tvUserIcon.setVisibility(View.GONE);
			tvWendaIcon.setVisibility(View.GONE);
			break;
		// 问答页面
		case 3:
			tvWenda.setTextColor(tvColorBlue);
			tvBoke.setTextColor(tvColorBlack);
			tvBingli.setTextColor(tvColorBlack);
			tvUser.setTextColor(tvColorBlack);

			tvWendaIcon.setVisibility(View.VISIBLE);
			tvBokeIcon.setVisibility(View.GONE);
			tvBingliIcon.setVisibility(View.GONE);
			tvUserIcon.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void setListener() {
		btnBack.setOnClickListener(this);

		tvUser.setOnClickListener(this);
		tvBoke.setOnClickListener(this);
		tvBingli.setOnClickListener(this);
		tvWenda.setOnClickListener(this);

		tvAttention.setOnClickListener(this);
		attentionNum.setOnClickListener(this);
		fansNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.personal_btn_left:
			back();
			break;
		// 关注
		case R.id.personal_btn_buttom:
			// Not following and logged in sends follow request 173. Not logged in opens the login
			// screen. Already following asks for confirmation before unfollowing.
			boolean isLogin = PreferenceUtil.getBoolean(PersonalCenterActivity.this, "isLogin", false);// 是否已登录
			if (isAttention == 0) {
				if (isLogin) {
					mHttpService.toAttention(token, "" + userId,
							173, mHandler);
				} else {
					Intent intent = new Intent(PersonalCenterActivity.this,
							NewLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in,
							R.anim.no_change_default);
				}
			} else {
				showExitDialog();
			}

			break;
		// 用户页面
		case R.id.account_user:
			// setCurrentItem also fires onPageSelected when the page actually changes, which
			// repeats this highlight. The direct call covers tapping the tab already shown.
			catedoryClick(0);
			viewPager.setCurrentItem(0);
			break;
		// 博客页面
		case R.id.account_boke:
			catedoryClick(1);
			viewPager.setCurrentItem(1);
			break;
		// 病例页面
		case R.id.account_bingli:
			catedoryClick(2);
			viewPager.setCurrentItem(2);
			break;
		// 问答页面
		case R.id.account_askque:
			catedoryClick(3);
			viewPager.setCurrentItem(3);
			break;
		// 关注页面
		case R.id.userbuttomAtten:
			// The follow and fan counts open list screens for the profile owner's id, not the
			// viewer's.
			Intent intentAtten = new Intent(PersonalCenterActivity.this,
					MyAttentionActivity.class);
			intentAtten.putExtra("userid", userId);
			startActivity(intentAtten);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;
		// 粉丝页面
		case R.id.userbuttomFans:
			Intent intentFans = new Intent(PersonalCenterActivity.this,
					MyFansActivity.class);
			intentFans.putExtra("userid", userId);
			startActivity(intentFans);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;

		default:
			break;
		}
	}

	/**
	 * The left button confirms and sends unfollow request 174; the right button only closes the
	 * dialog. The follow label changes only when the 174 response reports success.
	 */
	private void showExitDialog() {
		DialogUtil.showAlertDialog(PersonalCenterActivity.this, "确定不再关注此人？",
				"确定", "取消", new DialogUtil.MyAlertDialog() {
					// 确定
					@Override
					public void setLeftBt(AlertDialog dialog) {
						mHttpService.toNoAttention(token, "" + userId,
								174,
								mHandler);
						dialog.dismiss();
					}

					// 取消
					@Override
					public void setRightBt(AlertDialog dialog) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Finishes with a slide-out animation. Both the top-bar back button and the hardware back key
	 * come through here.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default,
				R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here so its exit animation matches the top-bar button, and the
		// base onKeyDown is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the target id and the viewer's id, then fires profile request 123 and marks the page
	 * as loading until the response or error handler changes state.
	 */
	protected void initUserInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getIntExtra("userId", -1);
		}

		if (getUser(PersonalCenterActivity.this) != null) {
			myUserid = getUser(PersonalCenterActivity.this).getUserId();
		}

		mHttpService.getUserInfo(userId, token,
				123, mHandler);
		state = PageState.loading;
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		// The ids match those passed to mHttpService: 123 is the profile, 173 follow, 174
		// unfollow.
		switch (id) {
		// 用户信息
		case 123:
			response = JsonUtil.getUserHead(String.valueOf(qr.result));
			// A response that fails to parse leaves the header as laid out and the page state
			// still loading.
			if (response == null) {
				break;
			}
			int result = response.getResult();
			response.getMsg();
			// Result 0 means success; any other result shows placeholder name, zero counts and a
			// default title.
			if (result == 0) {
				state = PageState.loadingSuccess;
				UserHead userInfo = response.getData();

				String usericon = userInfo.getUserPhotoPath();
				// A null or empty photo path falls back to the default drawable, set as the
				// background rather than the image.
				if (usericon != null && !usericon.equals("")) {
					ImgUtil.loadImagesIcon(usericon, userIcon);
				} else {
					userIcon.setBackgroundResource(R.drawable.ic_icon_default);
				}
				userName.setText(userInfo.getNickName());
				attentionNum.setText("关注  " + userInfo.getFocusNum());
				fansNum.setText("粉丝  " + userInfo.getFansNum());

				// The title is filled only for identity type 1, matching the visibility chosen in
				// initData.
				if (identityType == 1) {
					userPosition.setText(userInfo.getUserPostion());
				}

				isAttention = userInfo.getIsFocus();

				// On one's own profile the follow button stays hidden. Otherwise its label follows
				// isFocus: 0 shows follow, anything else shows unfollow.
				if (myUserid == userId) {
					tvAttention.setVisibility(View.GONE);
				} else {
					tvAttention.setVisibility(View.VISIBLE);
					if (isAttention == 0) {
						tvAttention.setText("关注");
					} else {
						tvAttention.setText("取消关注");
					}
				}
			} else {
				userName.setText("用户名");
				attentionNum.setText("关注  0");
				fansNum.setText("粉丝  0");
				userPosition.setText("医生");
			}
			break;
		// 关注
		case 173:
			ResponseBase responseBaseAtten = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseAtten != null) {
				int resultatt = responseBaseAtten.getResult();
				responseBaseAtten.getMsg();
				// Only result 0 flips the flag and label, so a refused follow leaves the button
				// unchanged; the adapter is notified either way.
				if (resultatt == 0) {
					tvAttention.setText("取消关注");
					isAttention = 1;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		// 取消关注
		case 174:
			ResponseBase responseBaseOutAtten = JsonUtil
					.getLikeCollection(String.valueOf(qr.result));
			if (responseBaseOutAtten != null) {
				int resultA = responseBaseOutAtten.getResult();
				responseBaseOutAtten.getMsg();
				// Mirrors the follow branch: only result 0 resets isAttention to 0, so the next
				// tap sends a follow request again.
				if (resultA == 0) {
					tvAttention.setText("关注");
					isAttention = 0;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		state = PageState.loadingFailed;
		userName.setText("用户名");
		attentionNum.setText("关注  0");
		fansNum.setText("粉丝  0");
		userPosition.setText("医生");
	}

	@SuppressLint("NewApi")
	private void initView() {
		tvColorBlue = Color.parseColor("#0000ff");
		tvColorBlack = Color.parseColor("#ffc6c6c6");

		btnBack = (TextView) findViewById(R.id.personal_btn_left);
		tvAttention = (TextView) findViewById(R.id.personal_btn_buttom);
		btnBack.setText(R.string.txt_tab_mine);

		// Both views are inflated without a parent and are passed to mainScrollView below through
		// setTopView and setContent.
		rela_topView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.view_personal_top, null);
		rela_contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.view_personal_content, null);

		userIcon = (CircleImageView) rela_topView.findViewById(R.id.newIcon);
		userName = (TextView) rela_topView.findViewById(R.id.newUserName);
		attentionNum = (TextView) rela_topView
				.findViewById(R.id.userbuttomAtten);
		fansNum = (TextView) rela_topView.findViewById(R.id.userbuttomFans);
		userPosition = (TextView) rela_topView
				.findViewById(R.id.homepage_position);
		homepageAtten = (RelativeLayout) rela_topView
				.findViewById(R.id.homepage_userbuttom);

		viewPager = (ViewPager) rela_contentView
				.findViewById(R.id.account_viewpager);

		tvUser = (TextView) rela_contentView.findViewById(R.id.account_user);
		tvBoke = (TextView) rela_contentView.findViewById(R.id.account_boke);
		tvBingli = (TextView) rela_contentView
				.findViewById(R.id.account_bingli);
		tvWenda = (TextView) rela_contentView
				.findViewById(R.id.account_askque);

		tvUserIcon = (TextView) rela_contentView
				.findViewById(R.id.account_icon_user);
		tvBokeIcon = (TextView) rela_contentView
				.findViewById(R.id.account_icon_boke);
		tvBingliIcon = (TextView) rela_contentView
				.findViewById(R.id.account_icon_bingli);
		tvWendaIcon = (TextView) rela_contentView
				.findViewById(R.id.account_icon_askque);

		// Hidden until the profile response decides whether the viewer may follow this user.
		tvAttention.setVisibility(View.GONE);

		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mainScrollView = (ParallaxScrollView) findViewById(R.id.personal_main_scroll);
		mainScrollView.setTopView(rela_topView, 1.0,
				getResources()
						.getDimensionPixelSize(R.dimen.center_layout_topbar));
		mainScrollView.setContent(rela_contentView);
		mainScrollView.setNavViewHeight(getResources().getDimensionPixelSize(
				R.dimen.layout_topbar));

		mainScrollView.setOnScrollChangeListener(new ParallaxScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl,
					int oldt) {
				// The header fades as the page scrolls. For example, with a 600px header and a
				// 150px bar, height is 450: t=0 gives alpha 1, t=225 gives 0.5, and t of 450 or
				// more gives 0.
				if (t >= 0) {
					// 随滚动淡出头部信息
					int height = rela_topView.getHeight() - relanav_Height;
					float relRatio = ((float) Math.max(height - t, 0) / height);
					userIcon.setAlpha(relRatio);
					userName.setAlpha(relRatio);
					attentionNum.setAlpha(relRatio);
					fansNum.setAlpha(relRatio);
					userPosition.setAlpha(relRatio);
					homepageAtten.setAlpha(relRatio);

					// The back button gets its blue background only when the offset exactly equals
					// height; any other offset clears it.
					if (t == height) {
						btnBack.setBackgroundColor(Color.parseColor("#2A8CFF"));
					} else {
						btnBack.setBackground(null);
					}
				}
			}

		});
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (this != null) {
					switch (msg.what) {
					case 2:
						// Sets the content height to screen bottom minus status bar minus top bar,
						// so the pager fills the visible area below the bar. For example, 1920 -
						// 75 - 144 = 1701.
						rela_contentView.getLayoutParams().height = (int) (DeviceUtil.getScreenRect(PersonalCenterActivity.this).bottom
								- DeviceUtil.getStatusBarHeight(PersonalCenterActivity.this) - Math
									.floor(relanav_Height));
						rela_contentView.requestLayout();
						break;
					default:
						break;
					}

				}
			}
		};
	}

	/**
	 * Each page gets the token and profile id. Each page's at-top callback is passed to
	 * mainScrollView.setCanVierticalScall, linking outer scrolling to the inner list's position.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment mfragment;
			// token, userId and identityType are read when getItem runs, not when the adapter is
			// created.
			if (position == 0) {
				mfragment = UserFragment.getInstance(token, userId,
						identityType);
				((UserFragment) mfragment)
						.setOnTopListener(new onListViewGetTop() {

							@Override
							public void onCallBack(boolean isTop) {
								mainScrollView.setCanVierticalScall(isTop);
							}
						});
			} else if (position == 1) {
				mfragment = BlogFragment.getInstance(token, userId);
				((BlogFragment) mfragment)
						.setOnTopListener(new onListViewGetTop() {

							@Override
							public void onCallBack(boolean isTop) {
								mainScrollView.setCanVierticalScall(isTop);
							}
						});
			} else if (position == 2) {
				mfragment = CasesFragment.getInstance(token, userId);
				((CasesFragment) mfragment)
						.setOnTopListener(new onListViewGetTop() {

							@Override
							public void onCallBack(boolean isTop) {
								mainScrollView.setCanVierticalScall(isTop);
							}
						});
			} else {
				mfragment = QuestionFragment.getInstance(token, userId);
				((QuestionFragment) mfragment)
						.setOnTopListener(new onListViewGetTop() {

							@Override
							public void onCallBack(boolean isTop) {
								mainScrollView.setCanVierticalScall(isTop);
							}
						});
			}
			return mfragment;
		}

		@Override
		public int getCount() {
			return VIEWPAGER_COUNT;
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public MyOnPageChangeListener() {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swiping the pager updates the tab highlight through the same path as tapping a tab.
			catedoryClick(position);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each time the activity becomes visible, the current scroll offset is passed to
		// setFiexdScorllHeight.
		mainScrollView.setFiexdScorllHeight(mainScrollView.getScrollY());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
