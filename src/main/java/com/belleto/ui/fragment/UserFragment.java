/*
 * Shows a user's profile fields. onCreate reads the token and user id from the arguments set by
 * getInstance. onCreateView binds the views and first asks the server for the current user's
 * identity type, using the token saved in preferences. That reply decides whether the hospital,
 * department, position and direction rows are visible. Only on result 0 does it go on to request
 * the profile with id 124 through mHandler. handleResponse then fills the text views from the
 * parsed profile data.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.bean.UserAll;
import com.belleto.interfaces.onListViewGetTop;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

public class UserFragment extends BaseFragment {

	private TextView tvNickName, tvGender, tvHospital, tvDesp, tvPosition,
			tvIntroduction, tvDirection;
	private ResponseUserAll responseAll;
	private static String TOKEN = "token";
	private static String USERID = "userid";
	private String token;
	private int userid;
	private onListViewGetTop onTopListener;
	private RelativeLayout tvHospitalRL, tvDeptRL, tvPositionRL, tvDirectionRL;
	private static final String ID = "id";
	/**
	 * Identity type from the getType reply. A value of 2 hides the four work rows, 1 shows them,
	 * and any other value leaves the layout's default visibility.
	 */
	private int mId;
	private int identityType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpService = HttpService.getInstance(mActivity);
		// Needs the arguments Bundle from getInstance. An absent token comes back as null and an
		// absent user id as 0.
		handleArguments(getArguments());
	}

	private void handleArguments(Bundle bundle) {
		token = bundle.getString(TOKEN);
		userid = bundle.getInt(USERID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initView(view);
		// initData must follow initView, because its callback changes the visibility of the row
		// layouts bound there.
		initData();
		return view;
	}

	private void initView(View view) {
		tvNickName = (TextView) view.findViewById(R.id.user_nickname);
		tvGender = (TextView) view.findViewById(R.id.user_gender);
		tvHospital = (TextView) view.findViewById(R.id.user_hospital);
		tvDesp = (TextView) view.findViewById(R.id.user_dept);
		tvPosition = (TextView) view.findViewById(R.id.user_position);
		tvDirection = (TextView) view.findViewById(R.id.user_direction);
		tvIntroduction = (TextView) view.findViewById(R.id.user_introduction);
		tvHospitalRL = (RelativeLayout) view.findViewById(R.id.user_hospitalLL);
		tvDeptRL = (RelativeLayout) view.findViewById(R.id.user_deptLL);
		tvPositionRL = (RelativeLayout) view.findViewById(R.id.user_positionLL);
		tvDirectionRL = (RelativeLayout) view
				.findViewById(R.id.user_directionLL);

	}

	private void initData() {
		// Reads the token from preferences rather than from the argument token field, which only
		// inituserInfo uses.
		String token = PreferenceUtil.getString(mActivity,TOKEN, "");
		OkGo.post("http://api.course.example/ccmedp/m/user/getType")
				.params("token", token)
				.execute(new JsonCallback<UserTypeBean>() {
					@Override
					public void onSuccess(UserTypeBean userTypeBean, Call call, Response response) {
						if (userTypeBean != null) {
							// If the bean is null or its result is nonzero, the method stops here,
							// so the profile request is never sent and the fields stay as laid
							// out.
							if (userTypeBean.getResult() == 0) {
								UserType userType = userTypeBean.getData();
								mId = userType.getIdentityType();
								if (mId == 2) {
									tvHospitalRL.setVisibility(View.GONE);
									tvDeptRL.setVisibility(View.GONE);
									tvDirectionRL.setVisibility(View.GONE);
									tvPositionRL.setVisibility(View.GONE);
								} else if (mId == 1) {
									tvHospitalRL.setVisibility(View.VISIBLE);
									tvDeptRL.setVisibility(View.VISIBLE);
									tvDirectionRL.setVisibility(View.VISIBLE);
									tvPositionRL.setVisibility(View.VISIBLE);
								}
								// Called after the row visibility is set, which chains the profile
								// request onto the type request.
								inituserInfo();
							}
						}
					}
				});

	}

	private void inituserInfo() {
		// 124 is the request id of the user info
		mHttpService.getuserMain(userid, token, 124, mHandler);
		state = PageState.loading;
	}

	public void setOnTopListener(onListViewGetTop onTop) {
		onTopListener = onTop;
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
			case 124:
				// Parses the raw result as a string. A null parse or a nonzero result leaves the
				// views unchanged and state still set to loading.
				responseAll = JsonUtil.getUserAll(String.valueOf(qr.result));
				if (responseAll != null) {
					int result = responseAll.getResult();
					responseAll.getMsg();
					if (result == 0) {
						state = BaseFragment.PageState.loadingSuccess;
						UserAll user = responseAll.getData();

						tvNickName.setText(user.getNickName());
						// Gender code "1" selects the first label, and any other code selects the
						// second.
						if (user.getUserGender().equals("1")) {
							tvGender.setText("男");
						} else {
							tvGender.setText("女");
						}
						tvHospital.setText(user.getHospital());
						tvDesp.setText(user.getDept());
						tvPosition.setText(user.getUserPostion());
						tvDirection.setText(user.getUserDirection());
						tvIntroduction.setText(user.getUserRemarks());
						break;
					}
				}
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
	}

	public static UserFragment getInstance(String ticket, int userid,
			int identityType) {
		// Packs the ticket and user id under the keys that handleArguments reads back in onCreate.
		UserFragment userFragment = new UserFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TOKEN, ticket);
		bundle.putInt(USERID, userid);
		userFragment.setArguments(bundle);
		return userFragment;
	}

	@Override
	public void onResume() {
		super.onResume();		
	}
}
