/*
 * Shows a paged, pull-to-refresh list of one-to-many live sessions for one course and walks a
 * tapped session through to an IM login. initData and the XListView listener request pages through
 * HttpService with request id 189, and handleResponse, reached through the BaseFragment handler,
 * fills mData and the adapter. Tapping a started session copies its row into CurLiveInfo, checks a
 * room password through CopsDialogTwo plus verifyPwd or through YunClassRoomDialog, then
 * getUserSign fetches a signature and hands it to LoginHelper.imLogin. Paging is steered by the
 * shared pageNum, isReFresh and the inherited state fields, while meetingId and inviteCode carry
 * the tapped session into verification. A broadcast with type 2, received while the fragment is
 * alive, opens CopsOneMoreActivity.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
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
import com.belleto.ui.copsactivity.CopsOneMoreActivity;
import com.belleto.ui.copsadapter.CopsListAdapter;
import com.belleto.ui.copsdialog.CopsDialogTwo;
import com.belleto.ui.dialog.YunClassRoomDialog;
import com.belleto.ui.fragment.BaseFragment;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  一对多
 */
public class OneToMoreFragment extends BaseFragment {

    private static final String TAG = "OneToMoreFragment";
    private XListView xListView;
    private HttpService mHttpService;
    /**
     * Page index starting at 1: initData and onRefresh reset it to 1, onLoadMore adds 1, and
     * handleResponse treats pageNum == 1 as a first page whose rows replace mData.
     */
    private int pageNum;
    private List<CopsListBean> mData;
    private CopsListAdapter adapter;
    private String token;
    private int numPerPage = 20;
    /**
     * True only from a pull-to-refresh request until its response is handled, so that response
     * replaces mData instead of appending; onRefresh also ignores new pulls while it is set.
     */
    private boolean isReFresh = false;
    private String courseId;
    /**
     * Fixed list type sent as the third argument of every CopsList request.
     */
    private String type = "2";
    private ResponseVerf responseVerf;
    /**
     * Starts empty and is set only by the password dialog callback, either kept empty or
     * MD5-hashed. It is sent by verifyPwd, and the YunClassRoomDialog path reads whatever value
     * the last password dialog left in it.
     */
    private String inviteCode = "";
    /**
     * meetingId and groupid are taken from the tapped row before any password check runs.
     */
    private int meetingId;
    private String groupid;
    /**
     * Counts failed signature responses so getUserSign retries once; it goes back to 0 after the
     * second failure.
     */
    private int j = 0;
    private LoginHelper mLoginHeloper;

    private ResponseCopsList responseCopsList;

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: initView must run before setData, which uses xListView, and
        // initData must create the adapter before setData attaches it.
        mHttpService = HttpService.getInstance(mActivity);
        Bundle bundle = getArguments();
        mLoginHeloper = new LoginHelper(mActivity);
        registerReceiver();
        // Depends on non-null fragment arguments carrying courseId, which is sent with every list
        // request.
        courseId = bundle.getString("courseId");
        View view = inflater.inflate(R.layout.fragment_copslist_mtm, null);
        initView(view);

        initData();
        setData();
        setListener();

        return view;
    }

    /**
     * Listens for the action that ends the entry flow; onDestroy removes this registration.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_INTENT_COPSLIVEACTIVITY");
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setListener() {
        //条目点击事件
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

                // Users who are not logged in are sent to the login screen with a slide-up
                // animation, and the tap goes no further.
                boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                //判断是否已经登录
                if (!isLogin){
                    Intent intent = new Intent(mActivity, NewLoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_bottom_in,R.anim.no_change_default);
                }else {
                    // Entry is allowed only when the stored copsisquit value is 0 or 1 (0 when
                    // unset); any other value shows the wait-for-exit toast.
                    int isAlreadyQiut = PreferenceUtil.getInt(mActivity, "copsisquit", 0);

                    if (isAlreadyQiut == 0 || isAlreadyQiut == 1){
                        // List positions are one ahead of mData, so the row at position 1 reads
                        // mData.get(0).
                        String status = mData.get(position - 1).getStatus();
                        //1：预告，2：开始，其他：结束
                        if (status.equals("1")) {
                            GlobalUtil.shortToast(mActivity, "预告中");
                        } else if (status.equals("2")) {

                            // Integer.parseInt throws NumberFormatException if the row's room id
                            // is not a decimal integer.
                            CurLiveInfo.setLiveRoomId(Integer.parseInt(mData.get(position - 1).getLiveRoomId()));// 房间号
                            CurLiveInfo.setChatRoomId(mData.get(position - 1).getChatRoomId());
                            CurLiveInfo.setEmceeName(mData.get(position - 1).getEmceeName());// 主播的名字
                            CurLiveInfo.setCourseName(mData.get(position - 1).getCourseName()); // 课程名称
                            CurLiveInfo.setBeginTime(mData.get(position - 1).getBeginTime());// 课程开始时间
                            CurLiveInfo.setH5Url(mData.get(position - 1).getCourseFile());// 课程h5地址
                            CurLiveInfo.setH5cover(mData.get(position - 1).getCourseFileCover()); // h5封面
                            CurLiveInfo.setType(mData.get(position - 1).getType());

                            // Reads courseId again from the arguments; this is the same value as
                            // the field set in onCreateView.
                            String courseId = getArguments().getString("courseId");
                            meetingId = mData.get(position - 1).getMid();
                            groupid = mData.get(position - 1).getChatRoomId();
                            //此处做判断是否是云课堂
                            if (TextUtils.equals(courseId, "1032")) {
                                showYunClassRoomDialog();
                            } else {
                                CopsDialogTwo dialogTwo = new CopsDialogTwo(mActivity, new CopsDialogTwo.OnCustomDialogListenerTwo() {
                                    @Override
                                    public void back(String str, String strEmcee) {
                                        // An empty emcee code is kept empty, and any other code is
                                        // MD5-hashed into inviteCode. The room password is always
                                        // hashed before verifyPwd, and the keyboard is hidden
                                        // afterwards.
                                        if ("".equals(strEmcee)) {
                                            inviteCode = strEmcee;
                                        } else {
                                            inviteCode = MD5.getMD5Str(strEmcee);
                                        }
                                        String roompwd = MD5.getMD5Str(str);

                                        verifyPwd(roompwd);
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

    /**
     * Posts token, meetingId, inviteCode and the hashed password. For example, a reply with result
     * 0 and idy 1 stores idy in CurLiveInfo, sets isFirstCompare to true and calls getUserSign,
     * while idy 0 sets it to false. A non-zero result shows the server message, a null bean does
     * nothing, and errors get only the superclass handling.
     */
    private void verifyPwd(String roompwd) {
        String url = "http://api.courseplatform.example/ccmedp/m/meet/verf";
        PostRequest postRequest = OkGo.post(url);
        postRequest.params("token", token)
                .params("meetingId", meetingId)
                .params("inviteCode", inviteCode)
                .params("roompwd", roompwd)
                .execute(new JsonCallback<CopsInterVerfBean>() {
                    @Override
                    public void onSuccess(CopsInterVerfBean copsInterVerfBean, Call call, Response response) {
                        if (copsInterVerfBean != null) {
                            if (copsInterVerfBean.getResult() == 0) {
                                //得到idy值
                                int idy = copsInterVerfBean.getIdy();
                                CurLiveInfo.setIdy(idy);

                                GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");

                                //根据idy值设置是否首次对比
                                if ( idy == 1) {
                                    PreferenceUtil.putBoolean(mActivity, "isFirstCompare", true);
                                }else {
                                    PreferenceUtil.putBoolean(mActivity, "isFirstCompare", false);
                                }

                                //请求用户签名
                                getUserSign();
                            } else {

                                Toast.makeText(mActivity, copsInterVerfBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * The dialog is given meetingId and reports only a yes/no result. On yes, isFirstCompare
     * becomes true exactly when inviteCode is non-empty, and getUserSign starts the login; on no,
     * nothing happens.
     */
    private void showYunClassRoomDialog() {
        YunClassRoomDialog dialog = new YunClassRoomDialog(meetingId, mActivity, R.style.Dialog);
        dialog.setOnYunDialogTouchListener(new YunClassRoomDialog.OnYunDialogTouchListener() {
            @Override
            public void onReslut(boolean isOk) {
                if (isOk) {
                    GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");
                    if ("".equals(inviteCode)){
                        PreferenceUtil.putBoolean(mActivity,"isFirstCompare",false);
                    }else {
                        PreferenceUtil.putBoolean(mActivity,"isFirstCompare",true);
                    }
                    getUserSign();
                }
            }
        });
        dialog.show();
    }

    /**
     * Turns on both pull directions and routes them to xListViewListener, which reuses the same
     * request as initData.
     */
    private void setData() {
        xListView.setAdapter(adapter);
        // 设置可以拉加更多
        xListView.setPullLoadEnable(true);
        // 设置可以下拉刷新
        xListView.setPullRefreshEnable(true);
        // 设置监听器，监听是下拉刷新还是加载更多
        xListView.setXListViewListener(xListViewListener);
    }

    private void initData() {
        mData = new ArrayList<>();
        adapter = new CopsListAdapter(mData, getActivity());

        // The first load always asks for page 1. The token falls back to "" when no token is
        // stored.
        pageNum = 1;
        token = PreferenceUtil.getString(mActivity, "token", "");

        // 189 is the request id that handleResponse switches on to find this list reply.
        mHttpService.CopsList( token, courseId, type, "" + pageNum, ""+numPerPage, 189, mHandler);
        // Marking the page as loading blocks refresh and load-more until handleResponse records
        // success.
        state = PageState.loading;
    }


    /**
     * 下拉刷新与上拉加载更多的监听
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A pull is ignored while any request is loading or a refresh is still pending, so two
            // page-1 replies cannot both clear the list.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.CopsList( token, courseId, type, "" + pageNum, "" + numPerPage, 189, mHandler);
                state = PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            // pageNum goes up before the request. For example, after page 1 this asks for page 2
            // with 20 rows per page, and the reply is appended because pageNum is no longer 1.
            if (state != PageState.loading) {
                pageNum = pageNum + 1;
                mHttpService.CopsList(token, courseId, type, "" + pageNum, "" + numPerPage, 189, mHandler);
                state = PageState.loading;
            }
        }
    };

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Each reply arrives as a QueuedRequest whose requestId picks the branch and whose result
        // holds the raw body.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {

            case 189: // COPSLIST
                // Success is recorded even if parsing fails below, so the loading guard is lifted
                // for every 189 reply.
                state = PageState.loadingSuccess;

                responseCopsList = JsonUtil.getCopsList(String.valueOf(qr.result));
                if (responseCopsList != null) {
                    int result = responseCopsList.getResult();
                    String message = responseCopsList.getMsg();
                    if (result == 0) {
                        ArrayList<CopsListBean> list = responseCopsList.getData();
                        if (list != null && list.size() > 0) {

                            // Replace or append. Example: after pages 1 to 3 are shown (60 rows),
                            // a refresh sets pageNum to 1, and its 20 rows clear mData first,
                            // leaving 20.
                            if (isReFresh || pageNum == 1) {
                                mData.clear();
                                isReFresh = false;
                            }
                            mData.addAll(list);
                            adapter.notifyDataSetChanged();
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page that is not a refresh hides the list, an empty
                            // refresh shows response_error, and an empty later page shows
                            // response_no.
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
                        // A non-zero result hides the list only for a first non-refresh page, and
                        // the server message is shown in every case.
                        if (!isReFresh && pageNum == 1) {
                            xListView.setVisibility(View.GONE);
                        }
                        GlobalUtil.shortToast(mActivity, message);
                    }
                }
                // Runs after every 189 reply, including a null parse, so the refresh flag and both
                // XListView indicators always reset.
                isReFresh = false;
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            // Entry goes ahead only when result is 0 and the message is exactly "OK"; result 3
            // shows the server message, and any other result is silent.
            case 190: //校验场次密码
                responseVerf = JsonUtil.getCopsListVerf(String.valueOf(qr.result));
                if (responseVerf != null) {
                    int result = responseVerf.getResult();
                    if (result == 0&&"OK".equals(responseVerf.getMsg())) {
                        GlobalUtil.shortToast(mActivity, "会议密码正确，正在进入，请稍后...");
                        getUserSign();
                    }
                    if (result==3){
                        GlobalUtil.shortToast(mActivity, responseVerf.getMsg());
                    }
                }
                break;
            case 187:
                //获取用户签名sig
                String sigString = JsonUtil.getZhuboSig(String.valueOf(qr.result));
                String identifier = PreferenceUtil.getString(mActivity, "userphone", "-1");

                if (!"-1".equals(identifier)) {
                    if (sigString != null) {
                        // The same signature is stored as both the user sig and the cos sig before
                        // the IM login.
                        MySelfInfo.getInstance().setId(identifier);
                        MySelfInfo.getInstance().setUserSig(sigString);
                        MySelfInfo.getInstance().setCosSig(sigString);
                        mLoginHeloper.imLogin(identifier, sigString);
                    } else {
                        Toast.makeText(mActivity, "用户名,或者申请SIG出错", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, "用户名,或者申请SIG出错", Toast.LENGTH_LONG).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * The keyboard is closed through the window token of the activity's focused view, and this is
     * skipped when there is no focus, token or manager.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null && focusView.getWindowToken() != null && imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.xListView_copslist_show);

    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver that onCreateView registered on the activity.
        unregisterReceiver();
        super.onDestroy();
    }

    //广播，收到后进入一对多的观众界面
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 2 opens the audience screen, and it first sets MySelfInfo's id status to 0
            // and its join-room flag to false; any other or missing type (-1) does nothing.
            if (intent.getAction().equals("com.tencent.qcloud.suixinbo.ACTION_INTENT_COPSLIVEACTIVITY")) {
                int whichType = intent.getIntExtra("type", -1);
                if (whichType == 2){
                    Intent myIntent = new Intent(mActivity,CopsOneMoreActivity.class);
                    myIntent.putExtra("id_status", 0);
                    MySelfInfo.getInstance().setIdStatus(0);
                    MySelfInfo.getInstance().setJoinRoomWay(false);
                    startActivity(myIntent);
                }

            }
        }
    };

    /**
     * The stored phone number is sent as loginId, and every timeout is set to 3000 ms.
     */
    private void getUserSign() {

        String phoneString = PreferenceUtil.getString(mActivity, "userphone", "-1");
        String url = "http://msg.courseplatform.example/usersig/getusg2?loginId=" + phoneString + "&userType=0";
        GetRequest getRequest = OkGo.get(url);
        getRequest.connTimeOut(3000);
        getRequest.readTimeOut(3000);
        getRequest.writeTimeOut(3000);

        getRequest.execute(new JsonCallback<UserSignBean>() {
            @Override
            public void onSuccess(UserSignBean userSignBean, Call call, Response response) {
                // A null bean or a non-zero result ends silently, with j unchanged.
                if (userSignBean != null) {
                    if (userSignBean.getResult() == 0) {
                        String sigString = userSignBean.getUserSig();
                        String identifier = PreferenceUtil.getString(mActivity, "userphone", "-1");

                        if (!"-1".equals(identifier) && sigString != null) {
                            MySelfInfo.getInstance().setId(identifier);
                            MySelfInfo.getInstance().setUserSig(sigString);
                            MySelfInfo.getInstance().setCosSig(sigString);
                            mLoginHeloper.imLogin(identifier, sigString);
                        } else {
                            // 失败时重试一次
                            j = j+1;
                            if (j>=2){
                                j=0;
                                Toast.makeText(mActivity, "用户名,或者申请SIG出错", Toast.LENGTH_LONG).show();
                            }else {
                                getUserSign();
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Any transport error, timeouts included, gets a retry prompt and no automatic
                // retry.
                Toast.makeText(mActivity, "服务器连接超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
