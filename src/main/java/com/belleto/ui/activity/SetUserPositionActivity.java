/*
 * Shows a list of job titles fetched from the server and saves the one the user taps. onCreate
 * binds the views and at once requests the list with id 140; handleResponse builds the XListView's
 * adapter from the returned Dicts. A tap sends the item's dict id with the token as request 130.
 * On success the returned user is cached with setUser and the screen closes. Both responses go
 * through the same handleResponse and are told apart by request id.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.adapter.UserPositionAdapter;
import com.belleto.bean.Dicts;
import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseDict;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置用户职称
 */
public class SetUserPositionActivity extends BaseActivity {
    private TextView textView;
    private TextView btnBack;
    private UserPositionAdapter adapter;
    private String token;
    /**
     * Last parsed title list response; the field shares its type's name, so in expressions such as
     * ResponseDict.getResult() the name refers to this field.
     */
    private ResponseDict ResponseDict;
    private ResponseUserAll responseGetUserInfo;
    private UserAll patient;
    private XListView lv;
    /**
     * Titles shown in the list; replaced on each successful 140 response and given to a new
     * adapter.
     */
    private ArrayList<Dicts> dictsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_position);
        // 动态获取token
        this.token = PreferenceUtil.getString(this, "token", "");
        inView();
    }

    private void inView() {
        lv = (XListView) findViewById(R.id.position_xlistview);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        textView.setText("职称");
        // Requests the title list as soon as the views are bound; the list stays empty until
        // request 140 succeeds.
        loadData();
        setOnClickListener();
    }

    private void loadData() {
        mHttpService.getPosition(140, mHandler);
    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        // xListview设置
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
                // The tapped item is taken from the adapter; only its dict id is sent, as a
                // string, under the key userPostionId.
                Dicts dict = (Dicts) parent.getItemAtPosition(position);
                HashMap<String, String> resposeParam = new HashMap<String, String>();
                resposeParam.put("token", token);
                resposeParam.put("userPostionId", String.valueOf(dict.getDictId()));
                // Request id 130 routes the result to the second case of handleResponse.
                mHttpService.setUserInfo(resposeParam, 130, mHandler);
            }
        });
    }

    // 处理请求结果
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Every response, for either request, marks the page as loaded before the body is checked.
        state = PageState.loadingSuccess;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
        case 140:
            // A null parse leaves the list as it was and shows nothing.
            ResponseDict = JsonUtil.getDicts(String.valueOf(qr.result));
            if (ResponseDict != null) {
                final int result = ResponseDict.getResult();
                final String message = ResponseDict.getMsg();
                if (result == 0) {
                    // 数据获取成功进行刷新
                    dictsList = ResponseDict.getData();
                    adapter = new UserPositionAdapter(this, dictsList);
                    lv.setAdapter(adapter);
                } else {
                    GlobalUtil.shortToast(this, message);
                }
            }
            break;
        case 130:
            responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
            if (responseGetUserInfo != null) {
                final int result = responseGetUserInfo.getResult();
                final String message = responseGetUserInfo.getMsg();
                // On success the returned user replaces the cached one and the screen closes;
                // otherwise the server message is shown and the list stays for another choice.
                if (result == 0) {
                    // 数据获取成功进行刷新
                    patient = responseGetUserInfo.getData();
                    // 保存用户基本信息
                    setUser(this, patient);
                    back();
                } else {
                    GlobalUtil.shortToast(this, message);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        // Errors are not told apart by id: a failed list load and a failed save both show the same
        // message.
        state = PageState.loadingFailed;
        GlobalUtil.shortToast(this, R.string.response_error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same exit and animation as the top-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }
}
