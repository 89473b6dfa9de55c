/*
 * Shows a paged course list in a pull-to-refresh XListView and lets a logged-in user open a course
 * after a version check and a password check. List pages are requested through HttpService with
 * request id 109, and password checks with id 188. Both replies come back through handleResponse,
 * which branches on that id. The fields pageNum, isReFresh and the inherited state carry paging
 * progress between the pull listener and the reply handler. The fields courseId and commentUrl
 * carry the tapped item from the click to the asynchronous verification reply.
 */
package com.belleto.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.bean.ResultBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.bean.CopsLearn;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCopsLearn;
import com.belleto.model.response.ResponseVerf;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.copsactivity.CopsListActivity;
import com.belleto.ui.copsadapter.CopsAdapter;
import com.belleto.ui.copsdialog.CopsDialogOne;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectBelowCOPSFragment extends BaseFragment{
    private  XListView xListView;
    private CopsAdapter adapter;
    private List<CopsLearn> copsLearnList;
    /**
     * One-based number of the page last requested: refresh resets it to 1, load-more increments
     * it, and handleResponse reads it to decide whether a reply replaces or extends the list.
     */
    private int pageNum;
    private Dialog readyUpdate;
    private int numPerPage = 20;
    /**
     * Set only by a pull-to-refresh; it makes the next list reply clear old rows first and blocks
     * further refreshes until a reply branch resets it.
     */
    private boolean isReFresh;
    private HttpService mHttpService;
    private ResponseCopsLearn responseCopsLearn;
    private String commentUrl;
    private TextView ok_bt;
    private TextView cancle_bt;
    private ResponseVerf responseVerf;
    /**
     * Filled on item click and read again when the verification reply arrives, because the reply
     * handler has no other link to the tapped row.
     */
    private String courseId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.projectbelow_cops, container,false);
            mHttpService = HttpService.getInstance(mActivity);
            initView(view);
            return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        setData();
        setListener();
    }
    private void initView(View view) {
        xListView = (XListView)view.findViewById(R.id.xListView_cops_show);
        // This one list instance is shared with the adapter; handleResponse mutates it in place
        // and then notifies the adapter, so it must not be reassigned.
        copsLearnList=new ArrayList<>();
        adapter=new CopsAdapter(mActivity,copsLearnList);
    }
    private void initData() {
        pageNum=1;
        // Request id 109 is what routes the reply to the list branch of handleResponse.
        mHttpService.toCops(pageNum,numPerPage,109,mHandler);
        // Marking the page as loading makes the refresh and load-more listeners ignore pulls until
        // the first reply arrives.
        state = PageState.loading;

    }
    private void setData() {
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(xListViewListener);
    }
    private void setListener() {
        xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> adapterView, View view, int position, long l) {
                // Users who are not logged in are sent to the login screen instead of the course,
                // and nothing else happens for that tap.
                boolean isLogin = PreferenceUtil.getBoolean(mActivity, "isLogin", false);
                if (!isLogin){
                    Intent intent = new Intent(mActivity,NewLoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                }else{
                    getNewPersion(position);
                }
            }
        });
    }

    private void getNewPersion(final int position) {
        // May be the literal "Error" when the package lookup fails; it is still sent to the
        // server.
        String version=getVersion();
        PostRequest post = OkGo.post("http://api.learning.example/ccmedp/m/version/android");
                post.params("clientVersion",version,new boolean[0]);
                post.execute(new JsonCallback<ResultBean>() {
                            @Override
                            public void onSuccess(ResultBean resultBean, Call call, Response response) {
                                if (resultBean != null) {
                                    int result = resultBean.getResult();
                                    // A result of 0 shows the update prompt, a result of 6 shows
                                    // the server message, and any other value opens the password
                                    // dialog for the tapped course.
                                    if (result==0) {
                                        initUpdateDialog();
                                        readyUpdate.show();
                                    } else if(result==6){
                                        Toast.makeText(mActivity,resultBean.getMsg(),Toast.LENGTH_SHORT).show();

                                    }else{
                                        // The click position is one ahead of the list index, so a
                                        // tap at position 3 reads copsLearnList item 2.
                                        courseId = copsLearnList.get(position - 1).getCourseId().toString();
                                        commentUrl = copsLearnList.get(position - 1).getCommentUrl().toString();
                                        SpUtil.SaveString(mActivity, "courseId", courseId);
                                        CopsDialogOne pswDialog = new CopsDialogOne(mActivity, new CopsDialogOne.OnCustomDialogListener() {
                                            @Override
                                            public void back(String psw) {
                                                String token = PreferenceUtil.getString(mActivity, "token", "");
                                                // The typed password is sent only as its MD5 hash,
                                                // together with the stored token; id 188 routes the
                                                // reply to the verification branch.
                                                String code = MD5.getMD5Str(psw);
                                                mHttpService.CopsVerify(token, courseId, code, 188, mHandler);
                                            }

                                        });
                                        pswDialog.show();
                                    }
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Failures are only passed to the base callback, so the tap
                                // produces no dialog or toast.
                                super.onError(call, response, e);


                            }
                        }
                );
    }

    private void initUpdateDialog() {
                // A new dialog is built on each version mismatch and kept in readyUpdate so the
                // cancel button can dismiss that same instance.
                readyUpdate = new Dialog(getActivity(), R.style.dialog);
                readyUpdate.setContentView(R.layout.projectnewversiondialog);
                ok_bt = (TextView) readyUpdate.findViewById(R.id.copsifendsure_tv);
                cancle_bt = (TextView) readyUpdate.findViewById(R.id.copsifendcancle_tv);
                ok_bt.setClickable(true);
                cancle_bt.setClickable(true);
                ok_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button opens the store page for this app's own package and
                        // leaves the dialog open.
                        goToMarket(getActivity(),getActivity().getPackageName());

                    }
                });
                cancle_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyUpdate.dismiss();
                    }
                });

    }
    public static void goToMarket(Context context, String packageName) {
        // If no installed app handles the market URI, the exception is caught and only logged, so
        // the tap silently does nothing.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getVersion() {
        // Returned unchanged when the package lookup throws.
        String  version ="Error";
        try{
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
             version = info.versionName;}
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }


    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Every message reaching this handler is expected to carry a QueuedRequest whose requestId
        // says which call produced it.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest)msg.obj;
        switch(qr.requestId){
            case 109:
                // State leaves loading before parsing, so even an unparseable reply re-enables
                // refresh and load-more.
                state = PageState.loadingSuccess;
                responseCopsLearn = JsonUtil.getCopsLearn(String.valueOf(qr.result));
                if(responseCopsLearn!=null){
                    final int result = responseCopsLearn.getResult();
                    String message = responseCopsLearn.getMsg();
                    if(result == 0){
                        ArrayList<CopsLearn> list = responseCopsLearn.getData();
                        if(list != null && list.size() > 0){
                            // A refresh or a first-page reply replaces the rows, while a later
                            // page appends: with 20 per page, page 2 brings the list to 40 rows.
                            if (isReFresh || pageNum == 1)
                            {
                                copsLearnList.clear();
                                isReFresh = false;
                            }
                            copsLearnList.addAll(list);
                            adapter.notifyDataSetChanged();
                            xListView.setVisibility(View.VISIBLE);
                        }else{
                            // An empty page hides the list on a first load, reports an error on a
                            // refresh, and on a load-more means there are no more rows.
                            if (!isReFresh && pageNum == 1)
                            {
                                xListView.setVisibility(View.GONE);
                            }
                            else if (isReFresh)
                            {
                                isReFresh = false;
                                GlobalUtil.shortToast(mActivity, R.string.response_error);
                            }
                            else
                            {
                                GlobalUtil.shortToast(mActivity, R.string.response_no);
                            }
                        }
                    }else{
                        // With a non-zero result, a first page hides the list, and the server
                        // message is shown in every case.
                        if (!isReFresh && pageNum == 1)
                        {
                            xListView.setVisibility(View.GONE);
                        }
                        GlobalUtil.shortToast(mActivity, message);
                    }
                }
                // Both pull indicators are stopped for every list reply, including parse failures.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                break;
            case 188:
                responseVerf = JsonUtil.getCopsVerf(String.valueOf(qr.result));
                if(responseVerf !=null){
                    final int result = responseVerf.getResult();
                    if(result == 0){
                        // The copsisquit preference is reset to 0 before the course list opens;
                        // the course id and comment URL saved at click time are passed along.
                        PreferenceUtil.putInt(getActivity(),"copsisquit", 0);
                        Intent intentCopsList = new Intent(mActivity, CopsListActivity.class);
                        intentCopsList.putExtra("courseId",courseId);
                        intentCopsList.putExtra("commentUrl",commentUrl);
                        mActivity.startActivity(intentCopsList);
                        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.no_change_default);
                    }else{
                        // Any non-zero verification result shows this fixed message; a null parse
                        // result shows nothing.
                        GlobalUtil.shortToast(mActivity, "项目密码错误");
                    }
                }
        }
    }
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whatever view currently has focus in the hosting activity.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
    private XListView.IXListViewListener xListViewListener=new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh is ignored while any request is loading or while an earlier refresh has
            // not yet been answered.
            if (state != PageState.loading && !isReFresh){
                pageNum =1 ;
                mHttpService.toCops(pageNum,numPerPage,109,mHandler);
                state =PageState.loading;
                isReFresh = true;
            }
        }

        @Override
        public void onLoadMore() {
            if(state !=PageState.loading){
                // The page number is advanced before the request, so the first load-more asks for
                // page 2.
                pageNum ++;
                mHttpService.toCops(pageNum,numPerPage,109,mHandler);
                state = PageState.loading;

            }
        }
    };
}
