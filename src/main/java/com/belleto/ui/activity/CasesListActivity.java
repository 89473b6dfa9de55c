/*
 * Shows a paged, pull-to-refresh list of cases filtered by a keyword from the launching intent,
 * and opens a web detail page when a row is tapped. Each fetch goes through getService, which
 * sends request 119 with the current pageNum and marks the page as loading. The reply arrives in
 * handleResponse or handleResponseError, which append to or replace casesList, notify the adapter
 * and choose among the list, no-network and no-result views. pageNum and isReFresh are shared
 * between the pull listener and the reply handlers: a refresh resets pageNum to 1 and sets
 * isReFresh so the next non-empty page replaces the old rows, while a failed load-more steps
 * pageNum back.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.adapter.CasesAdapter;
import com.belleto.bean.Cases;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseCases;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.StringUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 病例库列表界面
 *
 */
public class CasesListActivity extends BaseActivity
        implements View.OnClickListener {

    /** 该页面数据 刷新  加载更多 布局*/
    private XListView xListView;
    /** 该页面数据对应的 适配器*/
    private CasesAdapter adapter;
    /** 该页面数据 列表数据*/
    private ArrayList<Cases> casesList;
    /** 该页面数据 加载进度*/
    private View progressbar;
    /** 该页面数据 无网络布局*/
    private View viewNoNetwork;
    /** 该页面数据 无网络*/
    private Button btnNetworkError;
    /** 该页面数据 无网络根据提示布局*/
    private TextView txtNetWorkError1;
    /** 该页面数据 无网络点击重试布局*/
    private TextView txtNetWorkError2;
    /** 该页面数据 无数据布局*/
    private View viewNoRespones;
    /** 该页面数据 无数据根据提示布局*/
    private TextView noResponeText;
    /** 该页面数据 顶部标题布局左侧操作布局 title左侧*/
    private TextView btnBack;
    /** 该页面数据 顶部标题布局中间操作布局 title中间显示*/
    private TextView text;
    /** 该页面数据 服务器返回数据 用于解析数据 */
    private ResponseBase responseBase;
    /** 该页面数据 服务器返回数据 对于返回该页面的病例列表数据*/
    private ResponseCases responseCases;
    /**
     * Search keyword from the "keyWord" intent extra; it stays null when the extra is absent and
     * is sent unchanged with every page request.
     */
    private String keyWord;
    /** 该页面数据 服务器请求参数 第几页*/
    private int pageNum;
    /** 该页面数据 服务器请求参数 每页多少数据*/
    private int numPerPage = 20;
    /** 标志 往下刷新页面*/
    private boolean isReFresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caseslist);
        Intent intent =getIntent();
        // The extra is read only when an intent is present; otherwise keyWord keeps its null
        // default.
        if(intent!=null)
        {
            keyWord = intent.getStringExtra("keyWord");
        }
        initView();
    }

    private void initView() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        text = (TextView) findViewById(R.id.topbar_center_title);
        text.setText("病例库");
        xListView = (XListView) findViewById(R.id.case_xlistView);
        progressbar = findViewById(R.id.view_progressbar);
        viewNoNetwork = findViewById(R.id.view_no_network);
        btnNetworkError = (Button) findViewById(R.id.network_img);
        txtNetWorkError1 = (TextView) findViewById(R.id.offline_hint);
        txtNetWorkError2 = (TextView) findViewById(R.id.retry_button);
        viewNoRespones = findViewById(R.id.collection_no_respones);
        noResponeText = (TextView) findViewById(R.id.no_respone_text);
        // The progress bar, no-result view, no-network view and list all start hidden; getService
        // shows the progress bar and the first reply decides which content view becomes visible.
        progressbar.setVisibility(View.GONE);
        viewNoRespones.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        xListView.setVisibility(View.GONE);
        //为无网络界面各控件设置监听器
        btnNetworkError.setOnClickListener(this);
        txtNetWorkError1.setOnClickListener(this);
        txtNetWorkError2.setOnClickListener(this);
        //获取数据
        casesList = new ArrayList<Cases>();
        adapter = new CasesAdapter(CasesListActivity.this, casesList);
        xListView.setAdapter(adapter);
        // Both pull directions are enabled before the first request, so a pull during that request
        // reaches the listener but is ignored while state is loading.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(xListViewListener);
        initDatas();
        //单击跳往详情页面
        xListView.setOnItemClickListener(onItemListener);

        // isReFresh is false after the first request, so its reply is handled as a page-1 load
        // rather than a refresh, which is what selects the no-result view for an empty first page.
        isReFresh = false;
        //顶部返回按钮监听器
        btnBack.setOnClickListener(this);
    }

    /**
     * 方法描述  初始化数据 默认加载第一页
     */
    private void initDatas()
    {
        // The first load always starts at page 1.
        pageNum = 1;
        getService();
    }

    //为ListView设置监听器
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener()
    {
        public void onRefresh() {
            // A pull is ignored while a request is in flight or a refresh is already pending;
            // otherwise it restarts at page 1 and sets isReFresh so the reply replaces the current
            // rows instead of appending.
            if(state!=PageState.loading){
                if (!isReFresh)
                {
                    pageNum = 1;
                    getService();
                    isReFresh = true;
                }
            }
        }
        public void onLoadMore() {
            if (state != PageState.loading)
            {
                // pageNum is advanced before sending; if that page fails, the handlers step it
                // back so the next pull asks for the same page again. For example, page 3 fails,
                // pageNum returns to 2, and the next pull requests 3 again.
                pageNum++;
                getService();
            }
        }
    };

    private PLA_AdapterView.OnItemClickListener onItemListener = new PLA_AdapterView.OnItemClickListener()
    {
        public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
        {
            //进入到 病例web详情页面
            Intent intent = new Intent(CasesListActivity.this, WebActivity.class);
            // The tapped position is shifted down by one before indexing casesList, so view row n
            // reads element n-1; that case's URL, title, description and id go to WebActivity as
            // extras.
            intent.putExtra("url", casesList.get(position-1).getToUrl());
            intent.putExtra("title", "病例库");
            intent.putExtra("shareTitle", casesList.get(position-1).getTitle());
            intent.putExtra("shareContent", casesList.get(position-1).getDesc());
            intent.putExtra("id", casesList.get(position-1).getCaseId());
            // shareImg is added only when the image list is non-null, non-empty and its first
            // entry is not empty; otherwise WebActivity receives no shareImg extra.
            if(casesList.get(position-1).getImagestr() != null && casesList.get(position-1).getImagestr().size() > 0 &&
                    !StringUtil.isEmpty(casesList.get(position-1).getImagestr().get(0)))
            {
                intent.putExtra("shareImg", casesList.get(position-1).getImagestr().get(0));
            }
            startActivity(intent);
            //动画效果
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
        }
    };

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        //根据不同的请求类别 解析不同数据
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        // Replies are routed by the request id passed in getService; only 119 is handled here.
        int id = qr.requestId;
        switch (id) {
            //请求病例列表数据类别
            case 119:
                state = PageState.loadingSuccess;
                // If parsing yields null, no view changes are made, but the code below still
                // clears isReFresh and stops both pull indicators.
                responseCases = JsonUtil.getCasesList(String.valueOf(qr.result));
                if (responseCases != null)
                {
                    int result = responseCases.getResult();
                    String message = responseCases.getMsg();
                    if (result == 0)
                    {
                        //获取病例列表数据
                        ArrayList<Cases> list = responseCases.getData();
                        if (list != null && list.size() > 0)
                        {
                            // On a refresh the old rows are dropped only once a non-empty page
                            // arrives, so an empty or failed refresh keeps the list already shown.
                            if (isReFresh)
                            {
                                //清除原有列表数据
                                casesList.clear();
                                isReFresh = false;
                            }
                            //重新将新数据放入
                            casesList.addAll(list);
                            //更新数据
                            adapter.notifyDataSetChanged();
                            //加载更多，刷新
                            xListView.setPullLoadEnable(true);
                            xListView.setPullRefreshEnable(true);
                            xListView.setVisibility(View.VISIBLE);
                            //无网络布局
                            viewNoNetwork.setVisibility(View.GONE);
                            //无数据布局
                            viewNoRespones.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Empty page: on a first load (page 1, not a refresh) the no-result
                            // view replaces the list. Otherwise the list stays and only a toast
                            // appears, with one message for an empty refresh and another for an
                            // empty load-more.
                            if (!isReFresh && pageNum == 1)
                            {
                                xListView.setVisibility(View.GONE);
                                viewNoNetwork.setVisibility(View.GONE);
                                viewNoRespones.setVisibility(View.VISIBLE);
                                noResponeText.setText("没有找到您搜索的病例");
                            }
                            else
                            {
                                if(isReFresh)
                                {
                                    isReFresh = false;
                                    GlobalUtil.shortToast(this, R.string.response_error);
                                }
                                else
                                {
                                    GlobalUtil.shortToast(this, R.string.response_no);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Server error result: a first load swaps the list for the no-network
                        // view, a load-more past page 1 steps pageNum back, and in every case the
                        // server message is toasted.
                        if (!isReFresh && pageNum == 1)
                        {
                            xListView.setVisibility(View.GONE);
                            viewNoNetwork.setVisibility(View.VISIBLE);
                        }
                        else if (!isReFresh)
                        {
                            pageNum--;
                        }
                        GlobalUtil.shortToast(this, message);
                    }
                }
                // Whatever the outcome, the refresh flag and both pull indicators are reset here
                // so the list can take the next pull.
                isReFresh = false;
                xListView.stopRefresh();
                xListView.stopLoadMore();
                progressbar.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // The progress bar is hidden for any request id, not only 119.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 119:
                // A network failure on a first load shows the no-network view, whose retry
                // controls request page 1 again. After content exists, the list stays, the pull
                // indicators stop and a toast is shown instead.
                if (!isReFresh && pageNum == 1)
                {
                    xListView.setVisibility(View.GONE);
                    viewNoNetwork.setVisibility(View.VISIBLE);
                }
                else
                {
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    GlobalUtil.shortToast(this, R.string.response_error);
                    // Only a load-more rolls pageNum back; a refresh is already on page 1.
                    if (!isReFresh) {
                        pageNum--;
                    }
                }
                if (isReFresh) {
                    isReFresh = false;
                }
                progressbar.setVisibility(View.GONE);
                state = PageState.loadingFailed;
                break;

            default:
                break;
        }
    }

    /**
     * 方法描述  获取该类型的服务
     */
    public void getService()
    {
        //设置该页面的服务的服务器请求参数 服务请求类型 服务处理后的处理程序
        mHttpService.getCasesList(keyWord, pageNum, numPerPage, 119, mHandler);
        //显示加载进度
        state = PageState.loading;
        // state stays loading until a reply or error handler changes it, and while it does
        // onRefresh and onLoadMore ignore pulls.
        progressbar.setVisibility(View.VISIBLE);
    }

    //顶部返回按钮 响应按钮
    private void back() {
        // finish is followed by the exit animation, so the screen slides out to the left.
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    //系统按键 返回按钮 响应按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key closes through back() so the same exit animation is used; all other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                back();
                break;

            case R.id.offline_hint:
            case R.id.retry_button:
            case R.id.network_img:
                // Each of the three no-network controls retries from page 1 without setting
                // isReFresh, so the reply is handled as a first load.
                pageNum = 1;
                getService();
                break;

            default:
                break;
        }
    }
}
