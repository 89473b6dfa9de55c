/*
 * Shows the signed-in user's profile header, counters and a set of shortcut rows, and sends each
 * tap to another screen. Each onResume reads the login flag and token from preferences. When
 * logged in, it fires two separate OkGo posts: one fetches the account's identity type, which
 * shows or hides the credit row and the position, department and hospital labels; the other
 * fetches profile data for the avatar, name, gender icon and counters. When logged out, it resets
 * the avatar and counters and shows the login prompt instead. onClick reads the shared fields
 * isLogin, token, userId, identityType and mData, so what a tap does depends on which of those
 * steps have already run.
 */
package com.belleto.ui.fragment.newfragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvabex.base.BaseFragment;
import com.zenvabex.bean.PersonalCenterBean;
import com.zenvabex.bean.PersonalCenterDataBean;
import com.zenvabex.bean.UserType;
import com.zenvabex.bean.UserTypeBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.CaseSearchActivity;
import com.belleto.ui.activity.DoctorPersonalCenterActivity;
import com.belleto.ui.activity.DynamicActivity;
import com.belleto.ui.activity.JourListActivity;
import com.belleto.ui.activity.MyAttentionActivity;
import com.belleto.ui.activity.MyCollectActivity;
import com.belleto.ui.activity.MyCreditsActivity;
import com.belleto.ui.activity.MyFansActivity;
import com.belleto.ui.activity.MyMessageActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.NewRegisterIdentitySelectorActivity;
import com.belleto.ui.activity.NewWatchHistoryActivity;
import com.belleto.ui.activity.PersonalCenterActivity;
import com.belleto.ui.activity.ScanActivity;
import com.belleto.ui.activity.SettingActivity;
import com.belleto.ui.activity.StudentPersonalCenterActivity;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Call;
import okhttp3.Response;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.my_fragment_userIcon)
    CircleImageView userIcon;
    @BindView(R.id.my_fragment_vipIcon)
    ImageView vipIcon;
    @BindView(R.id.my_fragment_userName)
    TextView userName;
    @BindView(R.id.my_fragment_userGender)
    ImageView userGender;
    @BindView(R.id.my_fragment_userPosition)
    TextView userPosition;
    @BindView(R.id.my_fragment_userDepartment)
    TextView userDepartment;
    @BindView(R.id.my_fragment_userHosipital)
    TextView userHosipital;
    @BindView(R.id.my_fragment_userEdit)
    ImageView userEdit;
    @BindView(R.id.my_fragment_userFansNum)
    TextView userFansNum;
    @BindView(R.id.my_fragment_userFans)
    LinearLayout userFans;
    @BindView(R.id.my_fragment_userFollowerNum)
    TextView userFollowerNum;
    @BindView(R.id.my_fragment_userFollower)
    LinearLayout userFollower;
    @BindView(R.id.my_fragment_userDynamicNum)
    TextView userDynamicNum;
    @BindView(R.id.my_fragment_userDynamic)
    LinearLayout userDynamic;
    @BindView(R.id.my_fragment_userMessageNum)
    TextView userMessageNum;
    @BindView(R.id.my_fragment_userMessage)
    LinearLayout userMessage;
    @BindView(R.id.my_fragment_userStars)
    LinearLayout userStars;
    @BindView(R.id.my_fragment_userSeeHistory)
    LinearLayout userSeeHistory;
    @BindView(R.id.my_fragment_credit)
    LinearLayout mCredit;
    @BindView(R.id.my_fragment_scaner)
    LinearLayout mScaner;
    @BindView(R.id.my_fragment_case)
    LinearLayout mCase;
    @BindView(R.id.my_fragment_journal)
    LinearLayout mJournal;
    @BindView(R.id.my_fragment_setting)
    LinearLayout mSetting;
    @BindView(R.id.my_fragment_personalMsg)
    LinearLayout mPersonalMsg;
    @BindView(R.id.my_fragment_loginText)
    TextView mLoginText;
    /**
     * Login token read from preferences in onResume, empty when none is stored. getData posts it,
     * and the avatar tap passes it to PersonalCenterActivity.
     */
    private String token;
    /**
     * Last profile body returned by the mine request. It stays null until the first response with
     * data arrives, and it is kept through later failed requests and through a logged-out resume.
     */
    private PersonalCenterDataBean mData;
    /**是否已登录（true为已登陆）*/
    private boolean isLogin;

    /**
     * Set only on the logged-in path of onResume, so it holds Java's default 0 until then, and -1
     * when BaseActivity.getUser finds no user.
     */
    private int userId;

    /**
     * Identity type from the getType response. It keeps its default 0 until a response with result
     * 0 arrives. The values 1 and 2 decide which rows show here and which edit screen the userEdit
     * tap opens.
     */
    private int identityType;




    @Override
    protected int getLayout() {
        return R.layout.my_fragment;
    }

    @Override
    protected void initView() {

    }

    /**
     * mLoginText is not registered here; onResume attaches it in the logged-out branch only.
     */
    @Override
    protected void initListener() {
        userIcon.setOnClickListener(this);
        userEdit.setOnClickListener(this);
        userFans.setOnClickListener(this);
        userFollower.setOnClickListener(this);
        userDynamic.setOnClickListener(this);
        userMessage.setOnClickListener(this);
        userStars.setOnClickListener(this);
        userSeeHistory.setOnClickListener(this);
        mCredit.setOnClickListener(this);
        mScaner.setOnClickListener(this);
        mCase.setOnClickListener(this);
        mJournal.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This reads the token again from preferences into a local, so the request posts whatever
        // is stored at call time, independent of the field set in onResume.
        String  token = PreferenceUtil.getString(mActivity, "token", "");
        OkGo.post("https://api.coursehub.example/ccmedp/m/user/getType")
                .params("token", token)
                .execute(new JsonCallback<UserTypeBean>() {
                    @Override
                    public void onSuccess(UserTypeBean userTypeBean, okhttp3.Call call, okhttp3.Response response) {
                        // Only a non-null body with result 0 is applied. Any other result leaves
                        // the rows as the previous response set them.
                        if (userTypeBean!=null&&userTypeBean.getResult()==0){
                            UserType userType = userTypeBean.getData();
                            identityType = userType.getIdentityType();
                            // Type 0 opens NewRegisterIdentitySelectorActivity to choose an
                            // identity and leaves the rows untouched.
                            if (identityType == 0) {
                                Intent intent = new Intent(mActivity, NewRegisterIdentitySelectorActivity.class);
                                startActivity(intent);
                            }else if (identityType == 2 ){
                                mCredit.setVisibility(View.GONE);
                                mScaner.setBackgroundResource(R.drawable.wode1dakuangshang);
                                userPosition.setVisibility(View.GONE);
                                userDepartment.setVisibility(View.GONE);
                                userHosipital.setVisibility(View.GONE);
                            }else if (identityType == 1 ){
                                mCredit.setVisibility(View.VISIBLE);
                                mScaner.setBackgroundResource(R.drawable.wode1dakuangzhong);
                                userPosition.setVisibility(View.VISIBLE);
                                userDepartment.setVisibility(View.VISIBLE);
                                userHosipital.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both values are re-read on each resume, so a login or logout done in another screen
        // shows when the user returns here. Missing entries give false and an empty token.
        isLogin = PreferenceUtil.getBoolean(getActivity(), "isLogin", false);
        token = PreferenceUtil.getString(getActivity(),"token","");
        if (isLogin) {
            mLoginText.setVisibility(View.GONE);
            mPersonalMsg.setVisibility(View.VISIBLE);
            // The two requests run independently and may finish in either order; neither waits for
            // the other.
            initData();
            getPersonalData();

        } else {
            // Only the avatar and the four counters are reset. mData, the name and the job labels
            // keep their last values.
            userIcon.setImageResource(R.drawable.touxiang1);
            mLoginText.setVisibility(View.VISIBLE);
            mPersonalMsg.setVisibility(View.GONE);
            // The listener is attached here only, so the prompt responds to taps only after a
            // logged-out resume.
            mLoginText.setOnClickListener(this);
            userFansNum.setText("0");
            userFollowerNum.setText("0");
            userDynamicNum.setText("0");
            userMessageNum.setText("0");
        }
    }

    /**
     * userId is resolved synchronously before the background profile request starts, so it is
     * already set for any tap after this resume.
     */
    private void getPersonalData() {
       getUserId();
       getData();
    }

    private void getData() {
        OkGo.post("https://api.coursehub.example/ccmedp/m/user/mine")
                .params("token",token)
                .execute(new JsonCallback<PersonalCenterBean>() {
                    @Override
                    public void onSuccess(PersonalCenterBean personalCenterBean, Call call, Response response) {
                        // A response without a body or without data is ignored, and the header
                        // keeps what it last showed.
                        if (personalCenterBean!=null) {
                            mData = personalCenterBean.getData();
                            if (mData!=null) {
                                String userUrl = mData.getUserPhotoPath();
                                ImageLoader.getInstance().displayImage(userUrl, userIcon);
                                // Gender 1 picks the first icon; every other value, including 0,
                                // gets the second.
                                if (mData.getUserGender() == 1) {
                                    userGender.setImageResource(R.drawable.wode1nanxing);
                                } else {
                                    userGender.setImageResource(R.drawable.wode1nvxing);
                                }
                                userName.setText(mData.getNickName());
                                userPosition.setText(mData.getUserPostion());
                                userDepartment.setText(mData.getDept());
                                userHosipital.setText(mData.getHospital());
                                // Appending an empty string turns each count into text; passing a
                                // bare int to setText would be read as a resource id instead.
                                userFansNum.setText(mData.getFansNum()+"");
                                userFollowerNum.setText(mData.getFocusNum()+"");
                                // The inner parentheses make the two counts add before they become
                                // text. For counts 3 and 4 the badge shows 7, not 34.
                                userMessageNum.setText((mData.getSupportNum()+mData.getCommentNum())+"");
                                userDynamicNum.setText(mData.getDynamicNum()+"");
                            }
                        }
                    }

                    // A failure changes no field or view here, so the header keeps its previous
                    // values.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void getUserId() {
        // When no user is found, -1 is stored. The avatar, fans, follower and dynamic taps then
        // pass it on as their user id extra.
        if (BaseActivity.getUser(getActivity())!=null){
            userId = BaseActivity.getUser(getActivity()).getUserId();
        }else{
            userId = -1;
        }
    }

    @Override
    public void onClick(View v) {
        // Profile rows open their screen with push_right_in when logged in, and otherwise open
        // NewLoginActivity sliding in from the bottom. The scanner, case, journal and setting rows
        // skip the login check.
        switch (v.getId()) {
            case R.id.my_fragment_userIcon:
                if (isLogin) {
                    Intent intent_center = new Intent(getActivity(), PersonalCenterActivity.class);
                    // token and userId are the values from the last resume.
                    intent_center.putExtra("token",token);
                    intent_center.putExtra("userId",userId);
                    startActivity(intent_center);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_message = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_message);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_loginText:
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                break;
            case R.id.my_fragment_userEdit:
                if (isLogin) {
                    // When identityType is neither 1 nor 2, including its default 0 before getType
                    // answers, no screen is started here.
                    if (identityType == 1) {
                        Intent userInfoIntent = new Intent(mActivity, DoctorPersonalCenterActivity.class);
                        startActivity(userInfoIntent);
                    }else if (identityType == 2) {
                        Intent userInfoIntent = new Intent(mActivity, StudentPersonalCenterActivity.class);
                        startActivity(userInfoIntent);
                    }
                } else {
                    Intent userInfologinIntent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(userInfologinIntent);
                }
                // The transition is applied even when the branch above started no screen.
                getActivity().overridePendingTransition(isLogin ? R.anim.push_right_in : R.anim.push_bottom_in,R.anim.no_change_default);
                break;
            case R.id.my_fragment_userFans:
                if (isLogin) {
                    Intent intent_fans = new Intent(getActivity(), MyFansActivity.class);
                    // The fans, follower and dynamic screens receive the id under the key userid;
                    // PersonalCenterActivity gets it under userId.
                    intent_fans.putExtra("userid",userId);
                    startActivity(intent_fans);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_fans = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_fans);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_userFollower:
                if (isLogin) {
                    Intent intent_attention = new Intent(getActivity(), MyAttentionActivity.class);
                    intent_attention.putExtra("userid",userId);
                    startActivity(intent_attention);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_attention = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_attention);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_userDynamic:
                if (isLogin) {
                    Intent intent_attention = new Intent(getActivity(), DynamicActivity.class);
                    intent_attention.putExtra("userid",userId);
                    startActivity(intent_attention);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_attention = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_attention);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_userMessage:
                if (isLogin) {
                    Intent intent_message = new Intent(getActivity(), MyMessageActivity.class);
                    // personal data may not have arrived yet
                    if (mData != null) {
                        // These are the same two counts that getData sums into the message badge.
                        // Without mData, the intent carries neither extra.
                        intent_message.putExtra("CommentNum",mData.getCommentNum());
                        intent_message.putExtra("SupportNum",mData.getSupportNum());
                    }
                    startActivity(intent_message);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_message = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_message);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_userStars:
                if (isLogin) {
                    Intent intent_collect = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(intent_collect);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_credits = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_credits);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_userSeeHistory:
                if (isLogin) {
                    Intent intent_history = new Intent(getActivity(), NewWatchHistoryActivity.class);
                    startActivity(intent_history);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                } else {
                    Intent intent_credits = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent_credits);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }
                break;
            case R.id.my_fragment_credit:
                    if (isLogin) {
                        Intent intent_credits = new Intent(getActivity(), MyCreditsActivity.class);
                        startActivity(intent_credits);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                    } else {
                        Intent intent_credits = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(intent_credits);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                    }
                    break;
            case R.id.my_fragment_scaner:
                Intent intent_scan = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent_scan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                break;
            case R.id.my_fragment_case:
                Intent intent_bingli = new Intent(getActivity(), CaseSearchActivity.class);
                startActivity(intent_bingli);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                break;
            case R.id.my_fragment_journal:
                Intent intent_qikan = new Intent(getActivity(), JourListActivity.class);
                startActivity(intent_qikan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                break;
            case R.id.my_fragment_setting:
                Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent_setting);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                break;
            default:
                break;

        }
    }
}
