/*
 * Lists live courses for one course id in a pull-to-refresh list and takes a signed-in user from a
 * tapped live row into the room. The list request goes out with request id 189, and its reply
 * arrives in handleResponse, where pageNum and isReFresh decide whether rows replace or extend
 * mData. A tap on a live row fills CurLiveInfo, asks for passwords, verifies them, then fetches a
 * user signature and starts IM login. CopsLiveActivity is started only when the registered
 * broadcast arrives with type 1. The receiver is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.belleto.ui.copsfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvabex.bean.CopsInterVerfBean;
import com.zenvabex.bean.newbean.UserSignBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.bean.CopsListBean;
import com.belleto.cops.model.CurLiveInfo;
import com.belleto.cops.model.MySelfInfo;
import com.belleto.cops.presenters.LoginHelper;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCopsList;
import com.belleto.model.response.ResponseVerf;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.copsactivity.CopsLiveActivity;
import com.belleto.ui.copsadapter.CopsListAdapter;
import com.belleto.ui.copsdialog.CopsDialogTwo;
import com.belleto.ui.dialog.YunClassRoomDialog;
import com.belleto.ui.fragment.BaseFragment;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;
import com.belleto.zhibo.UserInfo;
import com.belleto.cops.avcontrollers.QavsdkControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName: MoreToMoreFragment
 * @FileName: com.belleto.ui.copsfragment.MoreToMoreFragment.java
 * @PackageName: com.belleto.ui.copsfragment
 * @Description: M多V多直播课lessonListFragment
 */

public class MoreToMoreFragment extends BaseFragment {

    private static final String TAG = MoreToMoreFragment.class.getSimpleName();
    private XListView xListView;
    private CopsListAdapter adapter;
    private List<CopsListBean> mData;
    /**
     * Page size sent with every list request; pages are numbered from 1.
     */
    private int numPerPage = 20;
    /**
     * The current page. It is set to 1 on first load and on refresh, and load-more increments it
     * before sending its request. handleResponse also reads it to choose between replacing and
     * appending.
     */
    private int pageNum;
    private String token;
    /**
     * True while a pull-to-refresh request is outstanding. It is cleared whenever a list reply is
     * handled, so the next reply appends unless pageNum is 1.
     */
    private boolean isReFresh = false;
    private String courseId;
    private String type = "1";
    private ResponseCopsList responseCopsList;
    private ResponseVerf responseVerf;
    private HttpService mHttpService;
    private String userPhone = "123";
    /**
     * Sent as inviteCode in verifyPwd. It stays empty when the second dialog field was left blank;
     * otherwise it holds that field's MD5 string.
     */
    private String inviteCode = "";
    /**
     * The meeting id of the last tapped live row, read later by verifyPwd and by the cloud-class
     * dialog.
     */
    private int meetingId;
    private String groupid;
    private LoginHelper mLoginHeloper;
    private QavsdkControl mQavsdkControl;
    private UserInfo mSelfUserInfo;
    /**
     * Counts failed signature replies across getUserSign calls and is reset only when it reaches
     * 2.
     */
    private int retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHttpService = HttpService.getInstance(mActivity);
        // getArguments() must hold "courseId"; a fragment created without arguments throws here.
        courseId = getArguments().getString("courseId");
        mLoginHeloper = new LoginHelper(mActivity);
        // Must stay paired with the unregister call in onDestroy, which throws if the receiver was
        // never registered.
        registerReceiver();
        View view = inflater.inflate(R.layout.fragment_copslist_mtm, null);
        initView(view);
        // initData creates mData and the adapter and sends the first page request, so it must run
        // before setData attaches that adapter.
        initData();
        setData();
        setListener();
        return view;
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_INTENT_COPSLIVEACTIVITY");
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setListener() {
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // A signed-out user is sent to the login screen, and nothing else happens for this
                // tap.
                boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                if (!isLogin) {
                    Intent intent = new Intent(mActivity, NewLoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                } else {
                    int isAlreadyQiut = PreferenceUtil.getInt(mActivity, "copsisquit", 0);
                    // Only stored values 0 and 1 allow entry; any other value shows the wait toast
                    // instead.
                    if (isAlreadyQiut == 0 || isAlreadyQiut == 1) {
                        // Positions are offset by one from mData indexes, so a tap at position 3
                        // reads index 2. Status "1" shows a preview toast, "2" continues into the
                        // room, and any other value shows the ended toast.
                        String status = mData.get(position - 1).getStatus();
                        if (status.equals("1")) {
                            GlobalUtil.shortToast(mActivity, "预告中");
                        } else if (status.equals("2")) {
                            // Fills the static CurLiveInfo before any password check, so it keeps
                            // this row's values even if verification fails. getLiveRoomId must be
                            // a decimal integer string, or parseInt throws NumberFormatException.
                            CurLiveInfo.setLiveRoomId(Integer.parseInt(mData.get(position - 1).getLiveRoomId()));
                            CurLiveInfo.setChatRoomId(mData.get(position - 1).getChatRoomId());
                            CurLiveInfo.setEmceeName(mData.get(position - 1).getEmceeName());
                            CurLiveInfo.setCourseName(mData.get(position - 1).getCourseName());
                            CurLiveInfo.setBeginTime(mData.get(position - 1).getBeginTime());
                            CurLiveInfo.setH5Url(mData.get(position - 1).getCourseFile());
                            CurLiveInfo.setH5cover(mData.get(position - 1).getCourseFileCover());
                            CurLiveInfo.setType(mData.get(position - 1).getType());
                            groupid = mData.get(position - 1).getChatRoomId();
                            final String courseId = getArguments().getString("courseId");
                            // Kept in a field because verifyPwd and the cloud-class dialog read it
                            // after this handler returns.
                            meetingId = mData.get(position - 1).getMid();
                            // This one course id goes through YunClassRoomDialog, which checks the
                            // password itself. Every other course uses the two-field dialog
                            // followed by verifyPwd.
                            if (TextUtils.equals(courseId, "1032")) {//云课堂
                                showYunClassRoomDialog();
                            } else {
                                CopsDialogTwo dialogTwo = new CopsDialogTwo(mActivity, new CopsDialogTwo.OnCustomDialogListenerTwo() {
                                    @Override
                                    public void back(String str, String strEmcee) {
                                        // A blank emcee field leaves inviteCode empty; otherwise
                                        // its MD5 string is sent. For example, filling only the
                                        // room password gives inviteCode "" and a hashed roompwd.
                                        if ("".equals(strEmcee)) {
                                            inviteCode = strEmcee;
                                        } else {
                                            inviteCode = MD5.getMD5Str(strEmcee);
                                        }
                                        // The room password is hashed even when blank, so an empty
                                        // field still sends a hash string.
                                        String roompwd = MD5.getMD5Str(str);
                                        verifyPwd(roompwd);
                                        // Runs after the asynchronous verify request is started;
                                        // hideSoftInput does nothing if no view has focus.
                                        hideSoftInput();
                                    }
                                });
                                dialogTwo.show();
                            }
                        } else {
                            GlobalUtil.shortToast(mActivity, "已结束");
                        }
                    } else {
                        Toast.makeText(mActivity, "请等退出之后再进入...", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    private void verifyPwd(String roompwd) {
        // Posts the token, meetingId, inviteCode and the hashed room password. Everything except
        // the argument comes from fields set earlier by initData, the tap and the dialog callback.
        OkGo.post("http://api.courseapp.example/ccmedp/m/meet/verf")
                .params("token", token)
                .params("meetingId", meetingId)
                .params("inviteCode", inviteCode)
                .params("roompwd", roompwd)
                .execute(new JsonCallback<CopsInterVerfBean>() {
                    @Override
                    public void onSuccess(final CopsInterVerfBean copsInterVerfBean, Call call, Response response) {
                        if (copsInterVerfBean != null) {
                            // Result 0 means accepted. The returned idy is stored in CurLiveInfo
                            // and mapped to isFirstCompare (idy 1 gives true, any other value
                            // false), and then the signature step starts. Other results show the
                            // server message, and a null body does nothing.
                            if (copsInterVerfBean.getResult() == 0) {
                                int idy = copsInterVerfBean.getIdy();
                                CurLiveInfo.setIdy(idy);
                                GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");
                                if (idy == 1) {
                                    PreferenceUtil.putBoolean(mActivity, "isFirstCompare", true);
                                } else {
                                    PreferenceUtil.putBoolean(mActivity, "isFirstCompare", false);
                                }
                                getUserSign();
                            } else {
                                Toast.makeText(mActivity, copsInterVerfBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure only the default JsonCallback handling runs; this method
                        // shows no toast of its own.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 云课堂密码弹出对话框
     */
    private void showYunClassRoomDialog() {
        // The dialog receives meetingId, so the tap handler must set that field before this call.
        YunClassRoomDialog dialog = new YunClassRoomDialog(meetingId, mActivity, R.style.Dialog);
        dialog.setOnYunDialogTouchListener(new YunClassRoomDialog.OnYunDialogTouchListener() {
            @Override
            public void onReslut(boolean isOk) {
                // A false result ends the flow silently; true continues to the same signature step
                // that verifyPwd uses.
                if (isOk) {
                    GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");
                    getUserSign();
                }
            }
        });
        dialog.show();
    }


    private void setData() {
        xListView.setAdapter(adapter);
        // Both pull directions call xListViewListener, which uses state to avoid overlapping list
        // requests.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(xListViewListener);
    }

    private void initData() {
        mData = new ArrayList<CopsListBean>();
        adapter = new CopsListAdapter(mData, getActivity());
        pageNum = 1;
        // The token is read only here and reused by every later list and verify request.
        token = PreferenceUtil.getString(mActivity, "token", "");
        // 189 is the request id that handleResponse switches on. pageNum and numPerPage are sent
        // as strings, for example "1" and "20".
        mHttpService.CopsList(token, courseId, type, pageNum + "", numPerPage + "", 189, mHandler);
        // Marks a request as in flight, so onRefresh and onLoadMore ignore pulls until the reply
        // sets loadingSuccess.
        state = PageState.loading;
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // msg.obj must be an HttpManager.QueuedRequest. Its requestId selects the branch, and its
        // result holds the raw reply, which is read through String.valueOf.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 187:
                // For id 187, a signature parsed from the reply feeds the same MySelfInfo fields
                // and IM login as the success path of getUserSign.
                String sigString = JsonUtil.getZhuboSig(String.valueOf(qr.result));
                String identifier = PreferenceUtil.getString(mActivity, "userphone", "-1");
                // "-1" is the default used when no phone is stored, so it means there is no
                // signed-in identifier.
                if ("-1".equals(identifier) || sigString == null) {
                    Toast.makeText(mActivity, "用户名,或者申请SIG出错", Toast.LENGTH_LONG).show();
                } else {
                    MySelfInfo.getInstance().setId(identifier);
                    MySelfInfo.getInstance().setUserSig(sigString);
                    MySelfInfo.getInstance().setCosSig(sigString);
                    mLoginHeloper.imLogin(identifier, sigString);
                }
                break;
            case 189:
                // Set before parsing, so even a reply that fails to parse unlocks further refresh
                // and load-more requests.
                state = PageState.loadingSuccess;
                responseCopsList = JsonUtil.getCopsList(String.valueOf(qr.result));
                if (responseCopsList != null) {
                    int result = responseCopsList.getResult();
                    String message = responseCopsList.getMsg();
                    if (result == 0) {
                        ArrayList<CopsListBean> list = responseCopsList.getData();
                        if (list != null && list.size() > 0) {
                            // Rows replace the list on a refresh or on page 1 and are appended
                            // otherwise. For example, load-more raises pageNum to 2 with isReFresh
                            // false, so up to 20 new rows are added after the existing ones.
                            if (isReFresh || pageNum == 1) {
                                mData.clear();
                                isReFresh = false;
                            }
                            mData.addAll(list);
                            adapter.notifyDataSetChanged();
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            // For an empty page: on a first, non-refresh load the list is hidden;
                            // on refresh the response_error toast shows; on a later page the
                            // response_no toast shows.
                            if (!isReFresh && pageNum == 1) {
                                xListView.setVisibility(View.GONE);
                            } else if (isReFresh) {
                                isReFresh = false;
                                GlobalUtil.shortToast(mActivity, R.string.response_error);
                            } else {
                                GlobalUtil.shortToast(mActivity, R.string.response_no);
                            }
                        }
                    } else {
                        // A non-zero result hides the list only on a first, non-refresh load, and
                        // it always shows the server message.
                        if (!isReFresh && pageNum == 1) {
                            xListView.setVisibility(View.GONE);
                        }
                        GlobalUtil.shortToast(mActivity, message);
                    }
                }
                // Clears refresh mode and stops both list indicators whatever the outcome,
                // including a reply that failed to parse.
                isReFresh = false;
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            case 190:
                // For id 190, result 0 with message "OK" continues into the room, result 3 shows
                // the server message, and any other result is ignored.
                responseVerf = JsonUtil.getCopsListVerf(String.valueOf(qr.result));
                if (responseVerf != null) {
                    int result = responseVerf.getResult();
                    if (result == 0) {
                        if ("OK".equals(responseVerf.getMsg())) {
                            GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");
                            // Here isFirstCompare follows the invite code: empty gives false and
                            // any emcee password gives true. verifyPwd instead derives it from
                            // idy.
                            if ("".equals(inviteCode)) {
                                PreferenceUtil.putBoolean(mActivity, "isFirstCompare", false);
                            } else {
                                PreferenceUtil.putBoolean(mActivity, "isFirstCompare", true);
                            }
                            getUserSign();
                        }
                    }
                    if (result == 3) {
                        GlobalUtil.shortToast(mActivity, responseVerf.getMsg());
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 软键盘隐藏
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.xListView_copslist_show);

    }

    /**
     * 下拉刷新、加载更多监听
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Ignores a pull while any list request is in flight or a refresh is already pending.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.CopsList(token, courseId, type, pageNum + "", numPerPage + "", 189, mHandler);
                state = PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            if (state != PageState.loading) {
                // pageNum advances before the reply arrives and is not lowered afterwards, so the
                // next load-more asks for the following number.
                pageNum++;
                mHttpService.CopsList(token, courseId, type, pageNum + "", numPerPage + "", 189, mHandler);
                state = PageState.loading;
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action added in registerReceiver. The "type" extra defaults to
            // -1, and only 1 opens CopsLiveActivity.
            if (intent.getAction().equals("com.tencent.qcloud.suixinbo.ACTION_INTENT_COPSLIVEACTIVITY")) {
                int type = intent.getIntExtra("type", -1);
                if (type == 1) {
                    Intent myIntent = new Intent(mActivity, CopsLiveActivity.class);
                    // id_status 0 is put in the intent and also set on MySelfInfo, together with
                    // joinRoomWay false, before the activity starts.
                    myIntent.putExtra("id_status", 0);
                    MySelfInfo.getInstance().setIdStatus(0);
                    MySelfInfo.getInstance().setJoinRoomWay(false);
                    startActivity(myIntent);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void getUserSign() {
        // The stored phone, or "-1" when none is stored, becomes loginId in the query string
        // without URL encoding.
        String phoneString = PreferenceUtil.getString(mActivity, "userphone", "-1");
        String url = "http://msg.courseapp.example/usersig/getusg2?" + "loginId=" + phoneString + "&userType=0";
        OkGo.get(url)
                .connTimeOut(3000L)  //设置本次请求建立连接超时时间
                .readTimeOut(3000L)  //设置本次请求读取数据超时时间
                .writeTimeOut(3000L)  //设置本次请求写入数据超时时间
                .execute(new JsonCallback<UserSignBean>() {
                    @Override
                    public void onSuccess(UserSignBean userSignBean, Call call, Response response) {
                        // A null body or a non-zero result ends the chain with no message.
                        if (userSignBean != null && userSignBean.getResult() == 0) {
                            String userSig = userSignBean.getUserSig();
                            String identifier = PreferenceUtil.getString(mActivity, "userphone", "-1");
                            // If the reply has no signature or no phone is stored, the call
                            // retries once. The first failure sets retryCount to 1 and calls
                            // getUserSign again; the second reaches 2, resets the counter and
                            // shows the error toast.
                            if ("-1".equals(identifier) || userSig == null) {
                                retryCount++;
                                if (retryCount >= 2) {
                                    retryCount = 0;
                                    Toast.makeText(mActivity, "用户名,或者申请SIG出错", Toast.LENGTH_LONG).show();
                                } else {
                                    getUserSign();
                                }
                            } else {
                                // The same signature goes to both setUserSig and setCosSig before
                                // IM login, which is where the entry flow continues.
                                MySelfInfo.getInstance().setId(identifier);
                                MySelfInfo.getInstance().setUserSig(userSig);
                                MySelfInfo.getInstance().setCosSig(userSig);
                                mLoginHeloper.imLogin(identifier, userSig);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network failure, not only a timeout, shows this message after the
                        // default handling.
                        Toast.makeText(mActivity, "服务器连接超时，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
