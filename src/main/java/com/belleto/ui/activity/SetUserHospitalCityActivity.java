/*
 * Shows the region list under the parent id received from SetUserHospitalActivity and passes the
 * chosen region on to SetUserHospitalInfoActivity. onCreate reads the "pid" extra and closes at
 * once when it is missing or empty. Otherwise it builds the views and sends one region request
 * tagged 133. handleResponse fills the list from that reply only on a result of 0. A tap forwards
 * both the tapped region id and this screen's parent id, then finishes this screen.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

public class SetUserHospitalCityActivity extends BaseActivity {
    private ResponseCityInfo responseCityInfo;
    private XListView lv;
    private TextView btnBack;
    private TextView textView;
    /**
     * Parent region id from the "pid" extra; it stays null when the extra is absent, which
     * onCreate treats the same as an empty string.
     */
    private String pId;
    private CityAdapter adapter;
    private ArrayList<CityInfo> cityInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_hospital_city);
        if (getIntent().hasExtra("pid"))
            pId = getIntent().getStringExtra("pid");
        // TextUtils.isEmpty covers both null and "", so either case closes the screen before any
        // view or request is set up.
        if (TextUtils.isEmpty(pId)) {
            finish();
        } else {
            inView();
        }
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
        // 133 lets handleResponse tell this reply from any other arriving on the shared handler.
        mHttpService.getCityInfo(pId, 133,
                mHandler);
    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Both pull gestures are off and the callbacks are empty, so the list is loaded once only.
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
                Intent intent = new Intent(SetUserHospitalCityActivity.this, SetUserHospitalInfoActivity.class);
                // Both values go as String extras because the next screen reads them with
                // getStringExtra; the tapped region becomes that screen's "pid" and this screen's
                // own id becomes its "provinceId".
                intent.putExtra("pid", cityInfo.getRegionId() + "");
                intent.putExtra("provinceId", pId + "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                // The screen finishes after starting the next one, so it is not on the back stack
                // to return to.
                finish();
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        state = PageState.loadingSuccess;
        // 非本页面的请求,不处理
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 133:
                responseCityInfo = JsonUtil.getCityInfo(String.valueOf(qr.result));
                if (responseCityInfo != null) {
                    int result = responseCityInfo.getResult();
                    String message = responseCityInfo.getMsg();
                    // Only a result of 0 sets a new adapter; other results toast the server's
                    // message and keep the current list.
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
        finish();
        // The exit animation is set right after finish so that it applies to this closing screen.
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses back() and returns false without calling super.onKeyDown, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
