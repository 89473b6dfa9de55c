/*
 * Shows the personal settings screen: initView reads login state, the nickname and two toggle
 * preferences, wires every row to onClick, and paints the icons and the cache size. onClick
 * dispatches by view id. It flips the Wi-Fi and auto-play flags in both the fields and
 * preferences, opens other screens, or starts an update check. Clearing the cache and logging out
 * both go through confirmation dialogs. These delete the internal cache directory, and the
 * external one when it is mounted, then recompute the size label through getFolderSize and
 * getFormatSize. onResume re-reads login state so the account row reflects a login made on another
 * screen.
 */
package com.belleto.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.ui.R;
import com.belleto.util.DialogUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.math.BigDecimal;

/*
 * 前一半设置了一些开关，下一半为了清掉缓存，注销应用，关于我们等
 * */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout relaUser;//用户名选项
	private RelativeLayout relaChange;//修改密码选项
	private RelativeLayout relaClear;//清除缓存选项
	private RelativeLayout relaWifi;//wifi下自动同步选项
	private RelativeLayout realAutoPlay;//自动播放选项
	private RelativeLayout relaScore;//为我评分选项
	private RelativeLayout relaFeedBack;//意见反馈选项
	private RelativeLayout relaAbout;//关于我们选项
	private RelativeLayout relaUpdate;//检查更新选项
	private RelativeLayout relaPush;//推送消息设置选项
	private TextView toLogin;//显示登陆/注销/用户名字
	private TextView btnLoginOut;//注销
	private TextView cacheText;//缓存
	private boolean isLogin;//是否登录
	private String username;//用户名字
	private boolean isWifi;//是否开启wifi自动下载
	private boolean isAuto;//是否开启自动播放
	private ImageView imgWifi;//wifi下自动同步图标
	private ImageView imgAuto;//自动播放图标
	private TextView tvBack ,tvTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);	
		initView();
	}
	
	
	private void initView(){
		// Login state comes from preferences, not from getUser. The nickname is only refreshed
		// when getUser returns non-null, so username stays null until a user is found.
		isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
		if (null != getUser(this)) {
			username = getUser(this).getNickName();
		}
		// When nothing is stored, Wi-Fi sync defaults to off and auto-play defaults to on. onClick
		// writes back under these same keys, so the keys must match in both places.
		isWifi = PreferenceUtil.getBoolean(this, "iswifiauto", false);
		isAuto = PreferenceUtil.getBoolean(this, "isautoplay", true);
		relaUser = (RelativeLayout) findViewById(R.id.setting_rela_name);
		relaClear = (RelativeLayout) findViewById(R.id.setting_rela_clear);
		relaWifi = (RelativeLayout) findViewById(R.id.setting_rela_wifi);
		realAutoPlay = (RelativeLayout) findViewById(R.id.setting_rela_autoPlay);
		relaPush = (RelativeLayout) findViewById(R.id.setting_rela_push);
		relaUpdate = (RelativeLayout) findViewById(R.id.setting_rela_update);
		relaScore = (RelativeLayout) findViewById(R.id.setting_rela_pingfen);
		relaFeedBack = (RelativeLayout) findViewById(R.id.setting_rela_feedback);
		relaAbout = (RelativeLayout) findViewById(R.id.setting_rela_about);
		relaChange = (RelativeLayout) findViewById(R.id.setting_rela_change);
		btnLoginOut = (TextView) findViewById(R.id.setting_btn_loginout);
		toLogin = (TextView) findViewById(R.id.setting_tologin);
		cacheText = (TextView) findViewById(R.id.setting_clear_num);
		imgWifi = (ImageView) findViewById(R.id.setting_wifi_icon);
		imgAuto = (ImageView) findViewById(R.id.setting_autoPlay_icon);
		tvBack = (TextView) findViewById(R.id.topbar_btn_left);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		
		tvTitle.setText(R.string.txt_personal_setting);
		tvBack.setText(R.string.txt_tab_mine);
		tvBack.setOnClickListener(this);
		relaUser.setOnClickListener(this);
		relaClear.setOnClickListener(this);
		relaWifi.setOnClickListener(this);
		realAutoPlay.setOnClickListener(this);
		relaPush.setOnClickListener(this);
		relaScore.setOnClickListener(this);
		relaFeedBack.setOnClickListener(this);
		relaUpdate.setOnClickListener(this);
		relaAbout.setOnClickListener(this);
		btnLoginOut.setOnClickListener(this);
		relaChange.setOnClickListener(this);
		
		// onResume repeats this same branch, so the two must be kept in step when the account row
		// changes.
		if (isLogin) {//如果登陆了，显示注销按钮
			btnLoginOut.setVisibility(View.VISIBLE);
			toLogin.setText(username);
		}else {
			toLogin.setVisibility(View.VISIBLE);
			btnLoginOut.setVisibility(View.GONE);
			toLogin.setText(R.string.txt_personal_tologin);
		}
		if (isWifi) {//开启wifi自动更新
			imgWifi.setBackgroundResource(R.drawable.ic_push_open);
		}else {
			imgWifi.setBackgroundResource(R.drawable.ic_push_close);
		}
		if (isAuto) {//自动播放
			imgAuto.setBackgroundResource(R.drawable.ic_push_open);
		}else {
			imgAuto.setBackgroundResource(R.drawable.ic_push_close);
		}
		//计算并且显示缓存
		try {
			// getTotalCacheSize declares Exception; on failure the label keeps its layout text.
			cacheText.setText(getTotalCacheSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Re-read on every click because login can change on other screens; only the
		// change-password row depends on it.
		isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.setting_rela_clear:
			showClearDialog();
			break;
		case R.id.setting_rela_wifi://wifi下自动更新
			// Each toggle updates the icon, the field and the stored preference together, so the
			// field matches what initView would read on the next launch.
			if (isWifi) {
				imgWifi.setBackgroundResource(R.drawable.ic_push_close);
				isWifi = false;
				PreferenceUtil.putBoolean(this, "iswifiauto", false);
			}else {
				imgWifi.setBackgroundResource(R.drawable.ic_push_open);
				isWifi = true;
				PreferenceUtil.putBoolean(this, "iswifiauto", true);
			}
			break;
		case R.id.setting_rela_autoPlay://自动播放
			if (isAuto) {
				imgAuto.setBackgroundResource(R.drawable.ic_push_close);
				isAuto = false;
				PreferenceUtil.putBoolean(this, "isautoplay", false);
			}else {
				imgAuto.setBackgroundResource(R.drawable.ic_push_open);
				isAuto = true;
				PreferenceUtil.putBoolean(this, "isautoplay", true);
			}
			break;
		case R.id.setting_rela_push://推送设置
			Intent intent_push = new Intent(this,SetPushActivity.class);
			startActivity(intent_push);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			break;
		case R.id.setting_rela_pingfen://评分
			toScore();
			break;
		case R.id.setting_rela_feedback://反馈
            Intent intent_feed = new Intent(this,FeedBackAvtivity.class);
            startActivity(intent_feed);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
			break;
		case R.id.setting_rela_update://检查更新
			// Auto popup and the listener are set before forceUpdate so this manual check reports
			// its outcome as a dialog or a toast; status codes not listed below show nothing.
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

	            @Override
	            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
	                switch (updateStatus) {
	                case 0: // has update
	                	UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
	                    break;
	                case 1: // has no update
	                	GlobalUtil.shortToast(SettingActivity.this, "当前是最新版本");
	                    break;
	                case 2: // none wifi
	                	GlobalUtil.shortToast(SettingActivity.this, "没有wifi连接， 只在wifi下更新");
	                    break;
	                case 3: // time out
	                	GlobalUtil.shortToast(SettingActivity.this, "网络连接超时");
	                    break;
	                }
	            }
	        });
	        // Starts the check; its outcome is delivered to the listener set above.
	        UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.setting_rela_about://关于我们
			Intent intent_about = new Intent(this, AboutActivity.class);
			startActivity(intent_about);
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			break;
		case R.id.setting_rela_change://修改密码
			// Without a login the row opens the login screen instead; both paths share the
			// transition below.
			if (isLogin) {//如果登陆了
				Intent intent_changge = new Intent(this,ChangePasswordActivity.class);
				startActivity(intent_changge);
			}else {
				Intent intent = new Intent(this,NewLoginActivity.class);
				startActivity(intent);
			}
			overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
			break;
		case R.id.setting_btn_loginout://注销
			showExitDialog();
			break;
		default:
			break;
		}
	}
	
	/*
	 * //清楚各种变量注销用户
	 * */
	protected void showExitDialog() {
		// The left button confirms. Caches are wiped and the size label is recomputed, then every
		// stored account value is blanked (userid becomes -1). The account row switches to the
		// login prompt without leaving this screen. The right button only dismisses.
		DialogUtil.showAlertDialog(this, "确定退出医学慕课？", "确定",
                "取消", new DialogUtil.MyAlertDialog() {
                    @Override
                    public void setLeftBt(AlertDialog dialog) {
                        clearAllCache();
                        try {
                            cacheText.setText(getTotalCacheSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PreferenceUtil.putBoolean(SettingActivity.this, "isLogin", false);
                        PreferenceUtil.putString(SettingActivity.this, "token", "");
                        PreferenceUtil.putString(SettingActivity.this, "usericon", "");
                        PreferenceUtil.putInt(SettingActivity.this, "userid", -1);
                        PreferenceUtil.putString(SettingActivity.this, "userloginid", "");
                        PreferenceUtil.putString(SettingActivity.this, "usernickname", "");
                        PreferenceUtil.putString(SettingActivity.this, "userInfo", "");
                        PreferenceUtil.putString(mActivity, "abboatpwd", "");
        				PreferenceUtil.putString(mActivity, "sanofi", "");
        				PreferenceUtil.putString(mActivity, PreferenceUtil.SHJK, "");	
                        dialog.dismiss();
                        isLogin = false;
                        // username is cleared so the old nickname is not shown again before
                        // onResume reads the user anew.
                        username = "";
                        toLogin.setText(R.string.txt_personal_tologin);
                        btnLoginOut.setVisibility(View.GONE);
                    }

                    @Override
                    public void setRightBt(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
  	}
	
	/**
	 * 清除缓存对话框
	 */
	private void showClearDialog() {
		// Confirming deletes the caches and re-measures at once, so the label shows whatever
		// deleteDir could not remove, or 0K when under 1024 bytes remain.
		String content = getResources().getString(R.string.setting_clrea_content);
		DialogUtil.showAlertDialog(this, content, "确定", "取消", new DialogUtil.MyAlertDialog() {
            @Override
            public void setLeftBt(AlertDialog dialog) {
                clearAllCache();
                try {
        			cacheText.setText(getTotalCacheSize());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
                dialog.dismiss();
            }

            @Override
            public void setRightBt(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on each return here, for example back from the login screen
		// opened by the change-password row.
		isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
		if (null != getUser(this)) {
			username = getUser(this).getNickName();
		}
		if (isLogin) {//如果 登陆 将注销按钮显示，并且将礼登陆显示用户名字
			toLogin.setText(username);
			btnLoginOut.setVisibility(View.VISIBLE);
		}else {
			btnLoginOut.setVisibility(View.GONE);
			toLogin.setVisibility(View.VISIBLE);
			toLogin.setText(R.string.txt_personal_tologin);
		}
	}
	
	//去评分
	private void toScore() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			GlobalUtil.shortToast(SettingActivity.this, "Couldn't launch the malket !");
		}
	}
	
	/**
     * 获取缓存大小, 格式化为 "KB, MB, GB, TB" 单位
     */
    public String getTotalCacheSize() throws Exception {
        // Sums the internal cache, plus the external cache directory only when external storage is
        // mounted, then formats the byte total.
        long cacheSize = getFolderSize(getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }
    
    /**
     * 清除所有缓存
     */
	public void clearAllCache() {
        // deleteDir removes the cache directories themselves as well as their contents.
        deleteDir(getCacheDir());
        // 清除外存控件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(getExternalCacheDir());
        }
    }
    /**
     * 清除缓存目录
     * 
     * @param dir
     *            目录
     * @return 删除成功返回 true, 否则返回 false
     */
    private boolean deleteDir(File dir) {
        // Depth-first: each child is deleted before its parent. The first failure stops the walk
        // and returns false, leaving later siblings in place. A plain file skips the loop and is
        // deleted directly; null counts as success.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir == null ? true : dir.delete();
    }

    /**
     * 获取目录文件大小
     * 
     * @param file
     *            目录
     * @return 文件大小
     */
    public long getFolderSize(File file) throws Exception {
        // Recursively adds file lengths; a directory adds only its contents. Any exception inside
        // is caught and the sum so far is returned, for example when listFiles returns null for a
        // missing or unreadable directory, so nothing propagates to the caller.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     * 
     * @param size
     * @return
     */
    public String getFormatSize(double size) {
        // Each step divides by 1024 and returns the first unit whose value is below 1024, rounded
        // half-up to two decimals. For example, 1536 bytes gives 1.50KB, 3145728 bytes gives
        // 3.00MB, and anything under 1024 bytes gives 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";   
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Passing Double.toString to BigDecimal makes rounding work on the printed decimal
            // rather than on the binary expansion of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    
    /**
     * Closes the screen with a slide-out animation; shared by the top-bar back text and the
     * hardware back key.
     */
    private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so its exit animation matches the top-bar button; super
		// is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else
		  return super.onKeyDown(keyCode, event);
	}
    
	public interface LoginoutListener{//注销接口
		public void onOutListener();
	}
}
