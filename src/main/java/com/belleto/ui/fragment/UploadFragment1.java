/*
 * Shows the same paged, pull-to-refresh recording list as UploadFragment, but POSTs to a different
 * list endpoint and displays rows through UploadRecorderAdapter1. Pulling down resets to page 1
 * and replaces the rows, pulling up asks for the next page and appends it, and a failed pull-up
 * moves the page counter back. The pull listener sets isPullToRefresh and the asynchronous
 * callback reads it. The pause, resume and destroy overrides control the adapter's handler and
 * RecorderPlayer.
 */
package com.belleto.ui.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.zenvabex.adapter.UploadRecorderAdapter1;
import com.zenvabex.base.AbbottBaseFragment;
import com.zenvabex.bean.UploadList;
import com.zenvabex.bean.UploadListBean;
import com.zenvabex.utils.InitRefresh;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.RecorderPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadFragment1 extends AbbottBaseFragment {

    private PullToRefreshListView listview;
    private TextView textView;
    private UploadRecorderAdapter1 adapter;

    private List<UploadList> uploadRecorderAdapterData;
    private boolean isDestroy;
    /**
     * Initially true, so the request from initData replaces the rows as page 1.
     */
    private boolean isPullToRefresh = true;
    /**
     * num is the page sent in the request, and page remembers how far pull-up has gone.
     */
    private int num = 1;
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_upload;
    }

    @Override
    protected void initView() {

        listview = (PullToRefreshListView) rootView.findViewById(R.id.fragment_upload_listview);
        InitRefresh.initPullToRefresh(listview);

    }

    @Override
    protected void initListener() {
        // The request callback and the lifecycle overrides all use this adapter, so initListener
        // must run before them.
        adapter = new UploadRecorderAdapter1();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullToRefresh = true;
                getUploadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullToRefresh = false;
                getUploadData();
            }
        });

    }

    @Override
    protected void initData() {

        getUploadData();
    }


    private void getUploadData() {
        // Falls back to an empty string when no token is saved, and the request goes out with it
        // anyway.
        String token = PreferenceUtil.getString(context, "token", "");
        if (isPullToRefresh) {
            page = 1;
            num = 1;
        } else {
            // From page 3, a pull-up sets page to 4 and sends pageNum 4. A pull-down resets both
            // counters to 1.
            num = ++page;
        }
        OkGo.post("http://api.course.example/partner/recoding2/list")
                .params("pageNum", num)
                .params("token", token)
                .execute(new JsonCallback<UploadListBean>() {
                    @Override
                    public void onSuccess(UploadListBean uploadListBean, Call call, Response response) {

                        // The list is changed only for a non-null bean with result 0 and non-null
                        // data. Other replies keep the current rows.
                        if (uploadListBean != null) {
                            if (uploadListBean.getResult() == 0) {
                                List<UploadList> uploadLists = uploadListBean.getData();
                                if (uploadLists != null) {
                                    // Gets the adapter's backing list and changes it directly
                                    // before notifying.
                                    uploadRecorderAdapterData = adapter.getUploadRecorderAdapterData();
                                    // Checked when the reply arrives, not when the request was
                                    // sent, so a pull in the other direction in between changes
                                    // how this reply is applied.
                                    if (isPullToRefresh) {
                                        uploadRecorderAdapterData.clear();
                                        uploadRecorderAdapterData.addAll(uploadLists);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        uploadRecorderAdapterData.addAll(uploadLists);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }
                        // Always ends the pull indicator after a success, whether or not rows were
                        // added.
                        listview.onRefreshComplete();


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isPullToRefresh) {
                            // Rolls back the pull-up step. If page 4 fails, page drops to 3 and
                            // the next pull-up retries page 4.
                            page--;
                        }
                        listview.onRefreshComplete();
                    }
                });


    }

    /**
     * 销毁view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
        // Resets the adapter, stops its handler and releases the shared player when the view is
        // destroyed.
        adapter.reset();
        adapter.stopHandler();
        RecorderPlayer.relese();
    }

    /**
     * 停止播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and stops the handler while paused. onResume restarts only the handler.
        RecorderPlayer.pause();
        adapter.stopHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.startHandler();
    }
}
