/*
 * Shows a region list under a fixed parent id so the user can start choosing a hospital, then
 * passes the chosen region on. onCreate builds the views, wires the listeners and sends one region
 * request tagged 132. handleResponse receives the reply on the shared handler and fills the list
 * through CityAdapter only when the result is 0. Tapping a row opens SetUserHospitalCityActivity
 * with that row's region id and closes this screen. The top-bar button and the hardware back key
 * both leave through back().
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.adapter.CityAdapter;
import com.belleto.bean.CityInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCityInfo;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;

public class SetUserHospitalActivity extends BaseActivity {
    private ResponseCityInfo responseCityInfo;
    private XListView lv;
    private TextView btnBack;
    private TextView textView;
    private CityAdapter adapter;
    private ArrayList<CityInfo> cityInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_hospital);
        inView();
    }

    private void inView() {
        lv = (XListView) findViewById(R.id.province_info_lv);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        textView.setText("医院");
        setOnClickListener();
        loadData();
    }

    private void loadData() {
        // The parent id is fixed, so this screen always asks for the same list; 132 tags the
        // request so handleResponse can pick its reply off the shared handler.
        String pid = "1";
        mHttpService.getCityInfo(pid, 132,
                mHandler);
    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Pull-to-refresh and load-more are off and the listener's callbacks are empty, so the
        // list is filled only by the single loadData request.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = (CityInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(SetUserHospitalActivity.this, SetUserHospitalCityActivity.class);
                // The region id becomes a String because the next screen reads it with
                // getStringExtra; an int extra would read back as null there and make that screen
                // finish at once.
                intent.putExtra("pid", cityInfo.getRegionId() + "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                // Finishing drops this list from the back stack, so leaving the next screen does
                // not return here.
                finish();
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The page is marked loaded for every reply that reaches here, before the request id is
        // checked.
        state = PageState.loadingSuccess;
        // 非本页面的请求,不处理
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 132:
                // If JsonUtil returns null the whole branch is skipped, and the user sees neither
                // a list nor a message.
                responseCityInfo = JsonUtil.getCityInfo(String.valueOf(qr.result));
                if (responseCityInfo != null) {
                    int result = responseCityInfo.getResult();
                    String message = responseCityInfo.getMsg();
                    // A result of 0 replaces the adapter with the new list; any other value shows
                    // the server's message and keeps the current list.
                    if (result == 0) {
                        cityInfos = responseCityInfo.getData();
                        adapter = new CityAdapter(this, cityInfos, false);
                        lv.setAdapter(adapter);
                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                    Log.i("SetUserHospitalActivity", responseCityInfo.getResult() + "");
                }
                break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        GlobalUtil.shortToast(this, R.string.response_error);
    }

    private void back() {
        // overridePendingTransition follows finish directly so the slide-out animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() for the same exit animation and skips super.onKeyDown,
        // so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
