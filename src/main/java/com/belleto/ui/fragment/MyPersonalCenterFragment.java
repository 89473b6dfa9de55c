/*
 * Shows the personal-center tab: it reads the login flag and token from preferences, then shows
 * either a login prompt or the user header. Taps on each entry open the matching activity. Entries
 * that need a login open the login screen instead when the user is logged out. On every resume the
 * fragment rereads the login state and, if logged in, asks the HTTP service for the profile under
 * request id 108. handleResponse then fills the avatar, name, title, department and the three
 * counters from the reply.
 */
package com.belleto.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.Mine;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseMine;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.CaseSearchActivity;
import com.belleto.ui.activity.JourListActivity;
import com.belleto.ui.activity.MyAttentionActivity;
import com.belleto.ui.activity.MyCollectActivity;
import com.belleto.ui.activity.MyCreditsActivity;
import com.belleto.ui.activity.MyFansActivity;
import com.belleto.ui.activity.MyMessageActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.ScanActivity;
import com.belleto.ui.activity.SettingActivity;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;

public class MyPersonalCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Last parsed profile reply; it is replaced on each 108 response, including replies with a
	 * non-zero result.
	 */
	private ResponseMine responseMine;
	private LinearLayout linaMessage, linaFans, linaAttention;// 我的消息，我的粉丝，我的关注
	private TextView tvName, tvPosition, tvJob;// 用户名，职称，单位
	private CircleImageView userIcon;// 头像
	private TextView tvAttentionNum, tvMessageNum, tvFansNum;// 关注数，消息数，粉丝数
	private RelativeLayout relaCredits,  relaCollect, relaBingli, relaJour,
			 relaSetting, relaScan,relaTop;// 我的学分，我的收藏，病理查询，期刊，设置，扫一扫，顶部
	private HttpService mHttpService;
	private String token;
	private boolean isLogin;// 是否登录
	private TextView toLogin;
	/**
	 * Profile data from the last successful reply; it stays null until then, which is why the
	 * message click checks it before adding extras.
	 */
	private Mine mine;
	/**
	 * Holds the stored user's id, or -1 when no user is stored; passed to the profile, fans and
	 * attention screens.
	 */
	private int userId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, container,
				false);
		// First read of the login state for building the view; onResume reads it again because
		// login or logout happens in other activities.
		isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
		token = PreferenceUtil.getString(getActivity(), "token", "");
		// Runs before initView so userId is ready when any click arrives.
		getUserId();
		initView(view);
		// Set after initView; it is only used by getService, which onResume calls, and onResume
		// runs after onCreateView.
		mHttpService = HttpService.getInstance(getActivity());
		return view;
	}

	private void initView(View view) {
		toLogin = (TextView) view.findViewById(R.id.personal_toLogin);
		relaTop = (RelativeLayout) view.findViewById(R.id.personal_top_lina);
		// Logged in shows the header and hides the prompt; logged out does the reverse and wires
		// the prompt to open the login screen.
		if (isLogin) {
			toLogin.setVisibility(View.GONE);
			relaTop.setVisibility(View.VISIBLE);
		} else {
			toLogin.setVisibility(View.VISIBLE);
			relaTop.setVisibility(View.GONE);
			toLogin.setOnClickListener(this);
		}

		linaMessage = (LinearLayout) view
				.findViewById(R.id.personal_lina_message);
		linaFans = (LinearLayout) view.findViewById(R.id.personal_lina_fans);
		linaAttention = (LinearLayout) view
				.findViewById(R.id.personal_lina_attention);

		tvName = (TextView) view.findViewById(R.id.personal_name);
		tvPosition = (TextView) view.findViewById(R.id.personal_position);
		tvJob = (TextView) view.findViewById(R.id.personal_job);

		userIcon = (CircleImageView) view.findViewById(R.id.personal_icon);

		tvAttentionNum = (TextView) view
				.findViewById(R.id.personal_tv_attention_num);
		tvMessageNum = (TextView) view
				.findViewById(R.id.personal_tv_message_num);
		tvFansNum = (TextView) view.findViewById(R.id.personal_tv_fans_num);

		relaCredits = (RelativeLayout) view
				.findViewById(R.id.personal_rela_wodexuefen);
		relaCollect = (RelativeLayout) view
				.findViewById(R.id.personal_rela_wodeshoucang);
		relaBingli = (RelativeLayout) view
				.findViewById(R.id.personal_rela_binglichaxun);
		relaJour = (RelativeLayout) view.findViewById(R.id.personal_rela_qikan);
		relaScan = (RelativeLayout) view.findViewById(R.id.personal_rela_scan);
		relaSetting = (RelativeLayout) view
				.findViewById(R.id.personal_rela_setting);

		relaCredits.setOnClickListener(this);
		relaCollect.setOnClickListener(this);
		relaBingli.setOnClickListener(this);
		relaJour.setOnClickListener(this);
		relaSetting.setOnClickListener(this);
		linaMessage.setOnClickListener(this);
		linaFans.setOnClickListener(this);
		relaScan.setOnClickListener(this);
		linaAttention.setOnClickListener(this);
		// The avatar is clickable in both states; onClick decides whether it opens the profile or
		// the login screen.
		userIcon.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent_login;
		// Avatar, message, fans, attention, credits and collect check isLogin and fall back to
		// NewLoginActivity with a bottom slide-in. Case search, journals, scan and settings open
		// whatever the login state.
		switch (v.getId()) {
		case R.id.personal_icon:
			if (isLogin) {
				Intent intent_center = new Intent(getActivity(),
						PersonalCenterActivity.class);
				intent_center.putExtra("token", token);
				// The key here is "userId"; the fans and attention screens get the id under
				// "userid", so each receiver must read its own spelling.
				intent_center.putExtra("userId",userId);
				startActivity(intent_center);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_message = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_message);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.personal_toLogin:
			intent_login = new Intent(getActivity(), NewLoginActivity.class);
			startActivity(intent_login);
			getActivity().overridePendingTransition(R.anim.push_bottom_in,
					R.anim.no_change_default);
			break;
		case R.id.personal_lina_message:
			if (isLogin) {
				Intent intent_message = new Intent(getActivity(),
						MyMessageActivity.class);
				// Without a successful profile reply the message screen starts with no count
				// extras.
				if (mine != null) {
					intent_message.putExtra("CommentNum", mine.getCommentNum());
					intent_message.putExtra("SupportNum", mine.getSupportNum());
				}
				startActivity(intent_message);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_message = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_message);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.personal_lina_fans:
			if (isLogin) {
				Intent intent_fans = new Intent(getActivity(),
						MyFansActivity.class);
				// The lower-case "userid" key is shared with the attention branch below.
				intent_fans.putExtra("userid",userId);
				startActivity(intent_fans);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_fans = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_fans);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.personal_lina_attention:
			if (isLogin) {
				Intent intent_attention = new Intent(getActivity(),
						MyAttentionActivity.class);
				intent_attention.putExtra("userid",userId);
				startActivity(intent_attention);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_attention = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_attention);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.personal_rela_wodexuefen:
			if (isLogin) {
				Intent intent_credits = new Intent(getActivity(),
						MyCreditsActivity.class);
				startActivity(intent_credits);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_credits = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_credits);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		case R.id.personal_rela_wodeshoucang:
			if (isLogin) {
				Intent intent_collect = new Intent(getActivity(),
						MyCollectActivity.class);
				startActivity(intent_collect);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Intent intent_credits = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent_credits);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.no_change_default);
			}
			break;
		// No login check from here to the end of the switch.
		case R.id.personal_rela_binglichaxun:
			Intent intent_bingli = new Intent(getActivity(),
					CaseSearchActivity.class);
			startActivity(intent_bingli);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;
		case R.id.personal_rela_qikan:
			Intent intent_qikan = new Intent(getActivity(),
					JourListActivity.class);
			startActivity(intent_qikan);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;
		case R.id.personal_rela_scan:
			Intent intent_scan = new Intent(getActivity(), ScanActivity.class);
			startActivity(intent_scan);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;
		case R.id.personal_rela_setting:
			Intent intent_setting = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(intent_setting);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.no_change_default);
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads both values so a login or logout done elsewhere shows when the tab comes back.
		isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
		token = PreferenceUtil.getString(getActivity(), "token", "");
		if (isLogin) {
			toLogin.setVisibility(View.GONE);
			relaTop.setVisibility(View.VISIBLE);
			// Refreshes userId before requesting, since the stored user may have changed while the
			// fragment was paused.
			getUserId();
			getService();
		} else {
			// Logged out resets the avatar to the default drawable and the three counters to "0";
			// the name, title and department views are not touched.
			userIcon.setImageResource(R.drawable.touxiang1);
			toLogin.setVisibility(View.VISIBLE);
			relaTop.setVisibility(View.GONE);
			toLogin.setOnClickListener(this);
			tvAttentionNum.setText("0");
			tvMessageNum.setText("0");
			tvFansNum.setText("0");
		}
	}

	private void getUserId() {
		// Looks up the stored user through BaseActivity; a null user means nobody is signed in on
		// this device.
		if (BaseActivity.getUser(getActivity()) != null) {
			userId = BaseActivity.getUser(getActivity()).getUserId();
		} else {
			userId = -1;
		}

	}

	private void getService() {
		//查询个人信息
		mHttpService.getMineInfo(token, 108, mHandler);
		// state belongs to BaseFragment and moves to loadingSuccess or loadingFailed when the
		// reply or error arrives.
		state = PageState.loading;
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Every message here carries a HttpManager.QueuedRequest whose requestId says which call
		// it answers and whose result holds the raw body.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 108:
			// Parses the string form of the raw result into the response model; a null return
			// skips all view updates.
			responseMine = JsonUtil.getMineInfo(String.valueOf(qr.result));
			if(responseMine != null) {
				int result = responseMine.getResult();
				responseMine.getMsg();
				// Only result 0 updates the views; any other result leaves the old values on
				// screen and state stays loading.
				if (result == 0) {
					state = PageState.loadingSuccess;
					mine = responseMine.getData();
					String usericon = mine.getUserPhotoPath();
					// A null or empty photo path shows the default avatar, so a user who removes a
					// photo doesn't keep the old image.
					if(usericon != null && !usericon.equals("")) {
						ImgUtil.loadImagesIcon(usericon, userIcon);
					}else{
						userIcon.setImageResource(R.drawable.touxiang1);
					}
					tvName.setText(mine.getNickName());
					tvPosition.setText(mine.getUserPostion());
					tvJob.setText(mine.getDept());
					tvAttentionNum.setText(mine.getFocusNum()+"");
					// The message counter is the sum of comments and supports; for example 3
					// comments and 5 supports show "8".
					tvMessageNum.setText((mine.getCommentNum()+mine.getSupportNum())+"");
					tvFansNum.setText(mine.getFansNum()+"");
				}
			}
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		// On an error only the page state changes; the views keep whatever they showed before.
		state = PageState.loadingFailed;
	}
}
