/*
 * Shows a paged, pull-to-refresh list of course items and puts a password check in front of each
 * item's detail screen. onCreate sets up the views, sends the first page request and attaches
 * listeners. The refresh and load-more callbacks send further page requests, and every reply comes
 * back through handleResponse, matched by the request id given to HttpService. The callbacks and
 * handleResponse share pageNum, isReFresh and the inherited state flag, which decide whether a
 * reply replaces copsLearnList or is added to it. Tapping an item asks for login if needed and
 * then opens a password dialog. The hashed input is checked by a second request, and on success
 * CopsListActivity opens with the tapped item's courseId and commentUrl.
 */
package com.belleto.ui.copsactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belleto.bean.CopsLearn;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCopsLearn;
import com.belleto.model.response.ResponseVerf;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.copsadapter.CopsAdapter;
import com.belleto.ui.copsdialog.CopsDialogOne;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

public class CopsActivity  extends BaseActivity{
    private XListView xListView;
    private HttpService mHttpService;
    private ResponseCopsLearn responseCopsLearn;
    /**
     * Backing list shared with the adapter; it is assigned only once, in initView, and afterwards
     * cleared and refilled in place so the adapter always sees the same list object.
     */
    private List<CopsLearn> copsLearnList;
    private CopsAdapter adapter;
    /**
     * One-based page index sent with each list request; reset to 1 on initial load and on refresh,
     * and incremented just before each load-more request.
     */
    private int pageNum;
    private int numPerPage = 20;
    /**
     * True from a pull-to-refresh request until its reply is handled; it makes that reply replace
     * the list instead of adding to it.
     */
    private boolean isReFresh;
    private TextView btnTextBack;
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh is ignored while any page request is loading or another refresh is
            // pending, so only one refresh request is outstanding at a time.
            if (state != PageState.loading && !isReFresh) {
                pageNum = 1;
                mHttpService.toCops(pageNum, numPerPage, 109, mHandler);
                state = PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            // Load-more checks only the loading state; pageNum is advanced before the request, so
            // after pages 1 and 2 the next pull asks for page 3.
            if (state != PageState.loading) {
                pageNum += 1;
                mHttpService.toCops(pageNum, numPerPage, 109, mHandler);
                state = PageState.loading;
            }
        }
    };
    private ResponseVerf responseVerf;
    /**
     * courseId and commentUrl hold the item chosen when the password dialog was submitted, until
     * the verify reply (id 188) passes them on to CopsListActivity.
     */
    private String courseId;
    private String commentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cops);
        mHttpService = HttpService.getInstance(mActivity);
        // initView must run before setData because it creates the adapter that setData attaches;
        // the first page request goes out before listeners exist because its reply is delivered
        // through handleResponse, not through the list listener.
        initView();
        initData();
        setData();
        setListener();
    }


    private void setListener(){
        btnTextBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, final int position, long id) {
                // A user who is not logged in is sent to the login screen first.
                boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                if(!isLogin){
                    Intent intent = new Intent(mActivity, NewLoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(
                            R.anim.push_bottom_in, R.anim.no_change_default);
                }
                // The flag is read again, and the password dialog opens only when it is true at
                // this point.
                boolean isLogin3 = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                if(isLogin3){
                    CopsDialogOne pswDialog = new CopsDialogOne(mActivity, new CopsDialogOne.OnCustomDialogListener() {
                        @Override
                        public void back(String str) {
                            // The list view's position runs one ahead of the data index, so
                            // tapping position 1 reads copsLearnList.get(0).
                            courseId = copsLearnList.get(position - 1).getCourseId().toString();
                            commentUrl = copsLearnList.get(position - 1).getCommentUrl();
                            String token = PreferenceUtil.getString(mActivity, "token", "");
                            // Only the MD5 of the entered text is sent as the code, together with
                            // the stored token, or an empty string when no token is stored.
                            String code = MD5.getMD5Str(str);
                            mHttpService.CopsVerify(token,  courseId,  code, 188, mHandler);
                            hideSoftInput();
                        }
                    });
                    pswDialog.show();
                }
            }
        });
    }

    private void setData(){
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(xListViewListener);
    }

    private void initData(){
        pageNum = 1;
        mHttpService.toCops(pageNum, numPerPage, 109, mHandler);
        state = PageState.loading;
    }

    private void initView(){
        xListView = (XListView) findViewById(R.id.xListView_cops_show);
        btnTextBack = (TextView) findViewById(R.id.btn_cops_back);

        copsLearnList = new ArrayList<>();
        adapter = new CopsAdapter(mActivity, copsLearnList);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 109:
                // State leaves loading on every reply with this id, whether or not it parses, so
                // refresh and load-more are accepted again.
                state = PageState.loadingSuccess;
                responseCopsLearn  = JsonUtil.getCopsLearn(String.valueOf(qr.result));
                if (responseCopsLearn != null) {
                    int result = responseCopsLearn.getResult();
                    String message = responseCopsLearn.getMsg();
                    if (result == 0) {
                        ArrayList<CopsLearn> list = responseCopsLearn.getData();
                        if (list != null && list.size() > 0) {
                            // A refresh reply or a first-page reply replaces the list; any later
                            // page is added to the end. Example: with 20 rows shown and pageNum 2,
                            // a reply of 20 items gives 40 rows.
                            if (isReFresh || pageNum == 1) {
                                copsLearnList.clear();
                                isReFresh = false;
                            }
                            copsLearnList.addAll(list);
                            adapter.notifyDataSetChanged();
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            // With an empty page, the initial load hides the list, an empty
                            // refresh shows the response_error toast, and an empty later page
                            // shows the response_no toast.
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

                        // A non-zero result hides the list only on initial load, then shows the
                        // server's message in every case.
                        if (!isReFresh && pageNum == 1) {
                            xListView.setVisibility(View.GONE);
                        }
                        GlobalUtil.shortToast(mActivity, message);
                    }
                }
                // Runs after every 109 reply, including one that parsed to null, so both pull
                // indicators are stopped and the refresh flag is cleared.
                isReFresh = false;
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;

            case 188:
                responseVerf  = JsonUtil.getCopsVerf(String.valueOf(qr.result));
                if (responseVerf != null) {
                    int result = responseVerf.getResult();
                    if (result == 0) {
                        // Result 0 means the password passed: copsisquit is reset to 0 and
                        // CopsListActivity receives the courseId and commentUrl captured in the
                        // dialog callback.
                        PreferenceUtil.putInt(CopsActivity.this, "copsisquit",0);
                        Intent intentCopsList = new Intent(mActivity, CopsListActivity.class);
                        intentCopsList.putExtra("courseId", courseId);
                        intentCopsList.putExtra("commentUrl", commentUrl);
                        mActivity.startActivity(intentCopsList);
                        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                    } else {
                        // Any non-zero result shows the password-error toast; a reply that parses
                        // to null shows nothing.
                        GlobalUtil.shortToast(mActivity, "项目密码错误");
                    }
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard from whichever view holds focus; with no focused view it does
     * nothing.
     */
    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
