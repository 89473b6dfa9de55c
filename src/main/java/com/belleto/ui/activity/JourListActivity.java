/*
 * Hosts a two-tab screen, journals (期刊) and Q&A (问答), in a ViewPager. Tab buttons and page swipes
 * both go through catedoryClick, which restyles the two buttons, moves the pager and shows the ask
 * button only on the Q&A tab. onCreate reads the token from preferences before initView builds the
 * adapter, and the Q&A fragment receives that token. The ask button opens the question screen when
 * the stored isLogin flag, which LoginActivity writes on success, is true. Otherwise it opens the
 * login screen.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.manager.HttpService;
import com.belleto.ui.R;
import com.belleto.ui.fragment.BaseFragment;
import com.belleto.ui.fragment.QikanFragment;
import com.belleto.ui.fragment.WendaFragment;
import com.belleto.util.PreferenceUtil;

/**
 * 期刊列表
 */
public class JourListActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private Button btnQikan;
	private Button btnWenda;
	private TextView btnBack;
	private TextView tvRightWen;
	private Button btnSearch;
	/**
	 * The root view is kept so hideSoftInput can take a window token from it without needing a
	 * focused view.
	 */
	private View view;
	
	private ViewPager viewPager;
	
	private MyViewPagerAdapter adapter;
	
	/**
	 * These hold the parsed colours: blue for the selected tab's text and white for the unselected
	 * tab's text.
	 */
	private int COLORBLUE;
	private int COLORWHITE;
	
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand rather than by resource id so the root view can be stored
		// in view.
		view = LayoutInflater.from(this).inflate(R.layout.activity_jourlist, null);
		setContentView(view);
		mHttpService = HttpService.getInstance(this);
		// If no token has been saved, an empty string is used.
		token = PreferenceUtil.getString(this,"token","");
		getColorBlue();
		getColorWhite();
		initView();
	}
	
	private void getColorBlue() {
		COLORBLUE = Color.parseColor("#0000ff");
	}
	
	private void getColorWhite() {
		COLORWHITE = Color.parseColor("#ffffff");
	}
	
	private void initView() {
		btnBack = (TextView)findViewById(R.id.jour_topbar_btn_left);
		btnQikan = (Button)findViewById(R.id.jourlist_btn_qikan);
		btnWenda = (Button)findViewById(R.id.jourlist_btn_wenda);
		
		viewPager = (ViewPager)findViewById(R.id.jour_viewpager);
		
		tvRightWen = (TextView)findViewById(R.id.jour_topbar_btn_Right);
		btnSearch = (Button) findViewById(R.id.jour_topbar_btn_search);
		
		btnBack.setText("我的");
		
		btnBack.setOnClickListener(this);
		btnQikan.setOnClickListener(this);
		btnWenda.setOnClickListener(this);
		tvRightWen.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		// The pager opens on page 0, so both top-right controls start hidden, matching what
		// catedoryClick(0) would set.
		tvRightWen.setVisibility(View.GONE);
		btnSearch.setVisibility(View.GONE);
		//ViewPager
		adapter = new MyViewPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Swiping calls catedoryClick through this listener, so the button styling follows the
		// visible page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jour_topbar_btn_left:
			back();
			
			break;
		case R.id.jour_topbar_btn_Right:
			// The flag is read on each tap, so a login done after this screen opened is noticed
			// without recreating it.
			boolean isLogin = PreferenceUtil.getBoolean(this,"isLogin",false);
			if(isLogin) {
				//跳转到提问
					Intent intent = new Intent(JourListActivity.this,TiWenActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}else {
				Intent intent = new Intent(JourListActivity.this,NewLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			}
			break;
		case R.id.jourlist_btn_qikan:
			catedoryClick(0);
			break;
		case R.id.jourlist_btn_wenda:
			catedoryClick(1);
			break;		
			
		default:
			break;
		}
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold that
	 * page's fragment. Position 0 gives the journals fragment and any other position gives Q&A,
	 * and getCount limits it to two pages.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter{

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if(position == 0) {
				fragment = QikanFragment.getInstance();//期刊
			}else {
				// The token is captured when the fragment is first created. A later change to the
				// field does not reach an existing fragment.
				fragment = WendaFragment.getInstance(token);//问答
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
	}
	
	//ViewPager滑动监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			catedoryClick(position);
		}
		
	}
	
	/**
	 * Only tags 0 and 1 change anything. The search button stays hidden in both cases, and the ask
	 * button is visible only for 1.
	 */
	private void catedoryClick(int tag) {
		switch (tag) {
		case 0:
			btnQikan.setBackgroundResource(R.drawable.bg_jourlist_btn_selected);
			btnQikan.setTextColor(COLORBLUE);
			btnWenda.setBackgroundResource(R.drawable.bg_jourlist_btn_noselected_right);
			btnWenda.setTextColor(COLORWHITE);
			viewPager.setCurrentItem(0);
			tvRightWen.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			break;
		case 1:
			btnQikan.setBackgroundResource(R.drawable.bg_jourlist_btn_noselected);
			btnQikan.setTextColor(COLORWHITE);
			btnWenda.setBackgroundResource(R.drawable.bg_jourlist_btn_selected_right);
			btnWenda.setTextColor(COLORBLUE);
			viewPager.setCurrentItem(1);
			tvRightWen.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// The back key is consumed so back() can play the slide-out animation. All other keys fall
		// through to the superclass.
		case KeyEvent.KEYCODE_BACK:
			back();
			break;

		default:
			flag = super.onKeyDown (keyCode, event);
			break;
		} 
		return flag;
	}
	
	private void hideSoftInput() { 
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The token of the stored root view is used, which works even when no child view has
		// focus.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}

	
}
