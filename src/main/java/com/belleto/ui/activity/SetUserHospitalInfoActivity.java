/*
 * Lists hospitals for the region chosen on the previous screen and saves the user's pick through
 * setUserInfo. onCreate needs a non-empty "pid" extra, then sends hospital request 134 and fills
 * the list from its reply. Tapping a hospital sends request 130 with its id, the "provinceId"
 * extra and the region id. A name typed in the dialog first goes out as request 131, and a
 * successful reply to that feeds the new hospital id into the same request 130. handleResponse
 * dispatches all three by request id, and a successful 130 hands the returned user to setUser and
 * closes the screen.
 */
package com.belleto.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.adapter.HospitalInfoAdapter;
import com.belleto.bean.HospitalBean;
import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseAddHospitalBean;
import com.belleto.model.response.ResponseHospitalBean;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.belleto.widget.pla.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

public class SetUserHospitalInfoActivity extends BaseActivity {
    private ResponseHospitalBean responseHospitalBean;
    private ResponseAddHospitalBean responseAddHospitalBean;
    private XListView lv;
    private TextView btnBack;
    private TextView textView;
    private TextView textViewRight;
    /**
     * Region id from the "pid" extra; it loads the hospital list and is sent as the city id in
     * updates and as the region id when adding.
     */
    private String cId;
    /**
     * Read when the extra exists; unlike cId it does not decide whether the screen opens.
     */
    private String provinceId;
    private HospitalInfoAdapter adapter;
    private ArrayList<HospitalBean> hospitalList;
    /**
     * Hospital returned by a successful add request; its id is what updateHospital then saves for
     * the user.
     */
    private HospitalBean addHospitalBean;
    private UserAll patient;
    private ResponseUserAll responseGetUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_hospital_info);
        if (getIntent().hasExtra("pid"))
            cId = getIntent().getStringExtra("pid");
        if (getIntent().hasExtra("provinceId"))
            provinceId = getIntent().getStringExtra("provinceId");
        // Only cId gates the screen: a missing or empty value closes it before views or requests
        // are set up.
        if (TextUtils.isEmpty(cId)) {
            finish();
        } else {
            inView();
        }
    }

    private void inView() {
        lv = (XListView) findViewById(R.id.province_info_lv);
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        textViewRight = (TextView) findViewById(R.id.topbar_btn_Right);
        textView.setText("医院");
        textViewRight.setText("手动输入");
        setOnClickListener();
        loadData();

    }

    private void loadData() {
        // 134 is the id handleResponse matches to show this list.
        mHttpService.getHospitalInfo(cId, 134,
                mHandler);
    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Pull gestures are off and their callbacks are empty, so the list comes only from the one
        // loadData call.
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
                //更新医院信息
                HospitalBean info = (HospitalBean) parent.getItemAtPosition(position);
                // A tap saves at once with no confirmation; the screen closes only when the save
                // reply reports success.
                updateHospital(info.getHospId());
            }
        });
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog();
            }
        });
    }

    /**
     * Builds the update body from the stored token, the chosen hospital id and both region ids,
     * and sends it as request 130. The token defaults to an empty string when none is stored. The
     * same method serves both a tapped hospital and one just added.
     */
    private void updateHospital(int id) {
        HashMap<String, String> resposeParam = new HashMap<String, String>();
        String token = PreferenceUtil.getString(this, "token", "");
        resposeParam.put("token", token);
        resposeParam.put("hospitalId", String.valueOf(id));
        resposeParam.put("provinceId", provinceId);
        resposeParam.put("cityId", cId);
        mHttpService.setUserInfo(resposeParam, 130, mHandler);
    }

    private void showEditTextDialog() {
        // Each call inflates a new layout and builds a new dialog, so nothing typed carries over
        // between openings.
        RelativeLayout myView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.view_edit_dialog, null);
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to run before setContentView; Android rejects the feature
        // request once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(myView);
        dialog.show();
        final EditText edit = (EditText) dialog.findViewById(R.id.etInfo);
        edit.setHint(R.string.set_hospital_edit_hint);
        // The length filter stops input at 50 characters.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText("医院");
        TextView dialog_btnOk = (TextView) dialog.findViewById(R.id.dialog_ok);
        TextView dialog_btnCannel = (TextView) dialog
                .findViewById(R.id.dialog_cancel);
        dialog_btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, with no trimming or empty check. OK dismisses
                // the dialog once the text is sent.
                addHospital(edit.getText().toString());
                dialog.dismiss();
            }
        });
        dialog_btnCannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no request is sent.
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the typed name with the token and this region's id as request 131. The hospital is not
     * saved to the user here; that happens once handleResponse sees the add succeed.
     */
    private void addHospital(String hospitalName) {
        HashMap<String, String> responseBody = new HashMap<String, String>();
        String token = PreferenceUtil.getString(this, "token", "");
        responseBody.put("token", token);
        responseBody.put("regionId", cId);
        responseBody.put("hospital", hospitalName);
        mHttpService.addHospital(responseBody, 131, mHandler);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Any reply reaching here marks the page loaded, including replies to the add and update
        // requests.
        state = PageState.loadingSuccess;
        // 非本页面的请求,不处理
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 134:
                responseHospitalBean = JsonUtil.getHospitalInfo(String.valueOf(qr.result));
                if (responseHospitalBean != null) {
                    int result = responseHospitalBean.getResult();
                    String message = responseHospitalBean.getMsg();
                    // Result 0 replaces the list; other results toast the server's message.
                    if (result == 0) {
                        hospitalList = responseHospitalBean.getData();
                        adapter = new HospitalInfoAdapter(this, hospitalList, true);
                        lv.setAdapter(adapter);
                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                    Log.i("SetUserHospitalInfoActivity", responseHospitalBean.getResult() + "");
                }
                break;
            case 131:
                responseAddHospitalBean = JsonUtil.getAddHospitalInfo(String.valueOf(qr.result));
                if (responseAddHospitalBean != null) {
                    int result = responseAddHospitalBean.getResult();
                    String message = responseAddHospitalBean.getMsg();
                    if (result == 0) {
                        // Chaining into updateHospital means adding a hospital also makes it the
                        // user's hospital: a successful 131 leads to a 130 carrying the new
                        // hospital id.
                        addHospitalBean = responseAddHospitalBean.getData();
                        updateHospital(addHospitalBean.getHospId());
                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                    Log.i("SetUserHospitalInfoActivity", responseAddHospitalBean.getResult() + "");
                }
                break;
            case 130:// 更新用户信息
                responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
                if (responseGetUserInfo != null) {
                    int result = responseGetUserInfo.getResult();
                    String message = responseGetUserInfo.getMsg();
                    if (result == 0) {
                        // On success the returned user goes to setUser before the screen closes;
                        // on failure the screen stays open with the server's message so another
                        // hospital can be picked.
                        patient = responseGetUserInfo.getData();
                        setUser(this, patient);
                        back();
                    } else {
                        GlobalUtil.shortToast(this, message);
                    }
                }
                break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        // Any failed request, whether list, add or update, gets the same generic toast and leaves
        // the screen open.
        GlobalUtil.shortToast(this, R.string.response_error);
    }

    private void back() {
        finish();
        // The exit animation is applied right after finish so it plays for this screen.
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits through back() and returns false without super.onKeyDown, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
