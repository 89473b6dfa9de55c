/*
 * Collects a room number, optional host password, province, city, hospital and title, then
 * verifies them with a POST to the meeting server. Province, city and hospital are chosen from
 * PopupWindow drop-downs: each tap fires a cascade request, the response names go into the shared
 * datas list, showPoPupWindow builds a fresh popup and adapter, and the caller then copies datas
 * into that adapter. A pick stores provinceId or cityId, which feed the next cascade request and
 * the final commit, so the order is province, then city, then hospital. The outcome is reported
 * through OnYunDialogTouchListener.
 */
package com.belleto.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.bean.CopsInterVerfBean;
import com.zenvabex.bean.HospitalBean;
import com.zenvabex.bean.HospitalListBean;
import com.zenvabex.bean.ProvinceBean;
import com.zenvabex.bean.ProvinceListBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.adapter.YunClassRoomAdapter;
import com.belleto.cops.model.CurLiveInfo;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.MD5;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 进入云会议室Dialog
 */

public class YunClassRoomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private EditText roomNum;       //房间号
    private EditText compereNum;    //主持人密码
    private TextView city;            //省
    private TextView area;         //市
    private EditText hospital;      //医院
    private ImageView hospital_all; //医院的查看全部
    private EditText pr;            //职称
    /**
     * Holds the last region response; showCity and showArea both overwrite it, so a region pick
     * indexes into whichever list was fetched last.
     */
    private List<ProvinceBean> provinces;
    /**
     * Last hospital response, unfiltered; a pick reads the name from the adapter instead, because
     * filtering makes adapter positions differ from indexes here.
     */
    private List<HospitalBean> hospitals;
    /**
     * Shared name buffer for all four popups. Every request clears it once the response arrives.
     */
    private List<String> datas = new ArrayList<>();
    private List<String> hospitalList = new ArrayList<>();
    private ListView mlistview;
    private YunClassRoomAdapter popAdapter;
    /**
     * RegionId of the picked province; sent as pid by showArea and with commit, and 0 until a
     * province is picked.
     */
    private int provinceId;
    /**
     * RegionId of the picked city, reset to 0 when the province changes; sent as cid for hospital
     * lookups and with commit.
     */
    private int cityId;
    private int currentPid = -1;
    private boolean isDismiss = false;

    private String currentHospital = "";
    /**
     * Most recently built popup; the hospital_all button checks it to toggle the list closed.
     */
    private PopupWindow mPopupWindow;
    private TextView interRoom;
    /**
     * Supplied by the constructor and sent unchanged with the verification request.
     */
    private int meetingId;
    private OnYunDialogTouchListener listener;
    private TextView cancle;

    /**
     * mModel is passed to Dialog as the theme resource; this is the constructor that sets
     * mContext, which the popups, toasts and preference reads all need.
     */
    public YunClassRoomDialog(int meetingId, Context context, int mModel) {
        super(context, mModel);
        this.meetingId = meetingId;
        mContext = context;
    }

    public YunClassRoomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cops_dialog_yunclassroom);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancle = (TextView) findViewById(R.id.dialog_yunclassroom_cancle);
        roomNum = (EditText) findViewById(R.id.dialog_yunclassroom_roomNum);
        compereNum = (EditText) findViewById(R.id.dialog_yunclassroom_compereNum);
        city = (TextView) findViewById(R.id.dialog_yunclassroom_city);
        area = (TextView) findViewById(R.id.dialog_yunclassroom_area);
        hospital = (EditText) findViewById(R.id.dialog_yunclassroom_hospital);
        hospital_all = (ImageView) findViewById(R.id.dialog_yunclassroom_hospital_all);
        pr = (EditText) findViewById(R.id.dialog_yunclassroom_pr);
        interRoom = (TextView) findViewById(R.id.dialog_yunclassroom_interRoom);

    }

    private void initData() {
    }

    private void initListener() {
        cancle.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);
        hospital.setOnClickListener(this);
        interRoom.setOnClickListener(this);
        hospital_all.setOnClickListener(this);
        hospital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_yunclassroom_cancle:
                dismiss();
                break;

            case R.id.dialog_yunclassroom_city:
                showCity();
                break;
            case R.id.dialog_yunclassroom_area:
                showArea();
                break;
            case R.id.dialog_yunclassroom_hospital:
                isDismiss = false;
                break;
            // The arrow toggles: a showing popup is closed; otherwise an empty hospital field
            // lists every hospital of the city, and typed text lists only matching names.
            case R.id.dialog_yunclassroom_hospital_all:
                String content = hospital.getText().toString().trim();
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    if (content.isEmpty()) {
                        showAllHistory();
                    } else {
                        showHospital();
                    }
                }
                break;
            case R.id.dialog_yunclassroom_interRoom:
                commit();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // The token comes from preferences and is sent as an empty string if none was saved.
        String token = PreferenceUtil.getString(mContext, "token", "");
        String mRoomNum = roomNum.getText().toString().trim();
        String mcompereNum = compereNum.getText().toString().trim();
        String mCity = city.getText().toString().trim();
        String mArea = area.getText().toString().trim();
        String mHospital = hospital.getText().toString().trim();
        String mpr = pr.getText().toString().trim();
        // The host password is the only field allowed to stay empty; any other blank field stops
        // the request with a toast.
        if (mRoomNum.isEmpty() || mCity.isEmpty() || mArea.isEmpty() || mHospital.isEmpty() || mpr.isEmpty()) {
            Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String inviteCode;
            // An empty password is sent as the empty string rather than hashed, while the room
            // number is always sent as its MD5 hash.
            if ("".equals(mcompereNum)) {
                inviteCode = mcompereNum;
            } else {
                inviteCode = MD5.getMD5Str(mcompereNum);
            }
            String roompwd = MD5.getMD5Str(mRoomNum);
            OkGo.<CopsInterVerfBean>post("https://api.meeting.example/ccmedp/m/meet/verfykt")
                    .params("inviteCode", inviteCode)
                    .params("roompwd", roompwd)
                    .params("token", token)
                    .params("provinceId", provinceId)
                    .params("cityId", cityId)
                    .params("meetingId", meetingId)
                    .params("hospital", mHospital)
                    .params("pr", mpr)
                    .execute(new JsonCallback<CopsInterVerfBean>() {
                        @Override
                        public void onSuccess(CopsInterVerfBean copsInterVerfBean, Call call, Response response) {
                            if (copsInterVerfBean != null) {
                                // Result 0 means the room check passed; any other value reports
                                // false and toasts the server's message, and a null body does
                                // nothing, leaving the dialog open.
                                if (copsInterVerfBean.getResult() == 0) {
                                    int idy = copsInterVerfBean.getIdy();
                                    CurLiveInfo.setIdy(idy);
                                    GlobalUtil.shortToast(mContext, "会议密码正确，正在进入，请稍后...");
                                    // Only idy 1 stores isFirstCompare as true; every other idy
                                    // stores false, so the flag reflects the latest successful
                                    // entry.
                                    if (idy == 1) {
                                        PreferenceUtil.putBoolean(mContext, "isFirstCompare", true);
                                    } else {
                                        PreferenceUtil.putBoolean(mContext, "isFirstCompare", false);
                                    }
                                    if (listener != null) {
                                        listener.onReslut(true);
                                    }
                                    // The dialog closes only after the listener has been told of
                                    // success.
                                    YunClassRoomDialog.this.dismiss();
                                } else {
                                    if (listener != null) {
                                        listener.onReslut(false);
                                    }
                                    Toast.makeText(mContext, copsInterVerfBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    });
        }
    }

    /**
     * 弹出窗口
     */
    private void showCity() {
        // The province list always uses pid 1 as the root of the cascade; an empty or failed
        // response shows nothing and gives no message.
        OkGo.<ProvinceListBean>post("https://api.meeting.example/ccmedp/m/cascade/city")
                .params("pid", 1)
                .execute(new JsonCallback<ProvinceListBean>() {
                    @Override
                    public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                        if (provinceListBean != null) {
                            if (provinceListBean.getResult() == 0) {
                                provinces = provinceListBean.getData();
                                datas.clear();
                                if (provinces != null && provinces.size() > 0) {
                                    for (int i = 0; i < provinces.size(); i++) {
                                        datas.add(provinces.get(i).getName());             //存储名字
                                    }
                                    // The popup is built before its rows are filled:
                                    // showPoPupWindow creates a new empty adapter, and the block
                                    // below copies datas into it and refreshes.
                                    showPoPupWindow(datas, city, 0, 160);
                                    if (popAdapter != null) {
                                        List<String> popDatas = popAdapter.getDatas();
                                        popDatas.clear();
                                        popDatas.addAll(datas);
                                        popAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 弹出窗口
     */
    private void showArea() {
        // Cities are fetched under provinceId; before any province pick it is 0, and an empty
        // result asks the user to pick a province first.
        OkGo.<ProvinceListBean>post("https://api.meeting.example/ccmedp/m/cascade/city")
                .params("pid", provinceId)
                .execute(new JsonCallback<ProvinceListBean>() {
                    @Override
                    public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                        if (provinceListBean != null) {
                            if (provinceListBean.getResult() == 0) {
                                provinces = provinceListBean.getData();
                                datas.clear();
                                if (provinces != null && provinces.size() > 0) {
                                    for (int i = 0; i < provinces.size(); i++) {
                                        datas.add(provinces.get(i).getName());             //存储名字
                                    }
                                    showPoPupWindow(datas, area, 1, 160);
                                    if (popAdapter != null) {
                                        List<String> popDatas = popAdapter.getDatas();
                                        popDatas.clear();
                                        popDatas.addAll(datas);
                                        popAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(mContext, "请先选择省", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 显示医院
     */
    private void showHospital() {
        // Hospitals of cityId, narrowed to names containing the typed text; for example typed
        // "General" keeps "City General" and drops "North Clinic". An empty result asks for
        // province and city first.
        OkGo.<HospitalListBean>post("https://api.meeting.example/ccmedp/m/cascade/hospital")
                .params("cid", cityId)
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean != null) {
                            if (hospitalListBean.getResult() == 0) {
                                hospitals = hospitalListBean.getData();
                                datas.clear();
                                if (hospitals != null && hospitals.size() > 0) {
                                    for (int i = 0; i < hospitals.size(); i++) {
                                        // The field is reread for each entry, so names are matched
                                        // against the text present when the response is handled,
                                        // not when the request was sent.
                                        String content = hospital.getText().toString().trim();
                                        String hospName = hospitals.get(i).getHospName();
                                        if (hospName.contains(content)) {
                                            datas.add(hospName);             //存储名字
                                        }
                                    }
                                    // The hospital popup is wider (350 dp) than the region popups
                                    // (160 dp); num 3 routes picks to the hospital branch of the
                                    // item listener. If nothing matches, the popup opens with no
                                    // rows.
                                    showPoPupWindow(datas, hospital, 3, 350);
                                    if (popAdapter != null) {
                                        List<String> popDatas = popAdapter.getDatas();
                                        popDatas.clear();
                                        popDatas.addAll(datas);
                                        popAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(mContext, "请先选择省市", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }


    /**
     * 显示全部医院
     */
    private void showAllHistory() {
        // Same request as showHospital but unfiltered, used when the hospital field is empty.
        OkGo.<HospitalListBean>post("https://api.meeting.example/ccmedp/m/cascade/hospital")
                .params("cid", cityId)
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean != null) {
                            if (hospitalListBean.getResult() == 0) {
                                hospitals = hospitalListBean.getData();
                                datas.clear();
                                if (hospitals != null && hospitals.size() > 0) {
                                    for (int i = 0; i < hospitals.size(); i++) {
                                        String hospName = hospitals.get(i).getHospName();
                                        datas.add(hospName);             //存储名字
                                    }
                                    showPoPupWindow(datas, hospital, 3, 350);
                                    if (popAdapter != null) {
                                        List<String> popDatas = popAdapter.getDatas();
                                        popDatas.clear();
                                        popDatas.addAll(datas);
                                        popAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(mContext, "请先选择省市", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * num selects the behaviour: 0 province, 1 city, anything else hospital; it decides the
     * gravity passed to showAsDropDown and which field an item click fills. mWidth is in dp.
     */
    private void showPoPupWindow(List<String> strs, final TextView textView, final int num, int mWidth) {
        View popupView = View.inflate(mContext, R.layout.snf_meet_dialog, null);
        mlistview = (ListView) popupView.findViewById(R.id.snf_listview);
        // A new adapter per popup replaces popAdapter, so callers must fill popAdapter after this
        // method returns, not before.
        popAdapter = new YunClassRoomAdapter(mContext);
        mlistview.setAdapter(popAdapter);

        //下拉框的对齐方式
        int pos;
        if (num == 0) {
            currentPid = 1;
            pos = 5;
        } else if (num == 1) {
            pos = 3;
        } else {
            pos = 7;
        }
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                // Every branch, the hospital one included, acts only when a region list has been
                // loaded earlier.
                if (provinces != null && provinces.size() > 0) {
                    if (num == 0) {
                        // position indexes provinces directly, which holds because region rows are
                        // copied from that list unfiltered and in order.
                        ProvinceBean provinceBean = provinces.get(position);
                        String cityName = provinceBean.getName();                       //名字
                        city.setText(cityName);                                         //显示名字
                        // Picking a province clears the city text and cityId.
                        provinceId = provinceBean.getRegionId();                  //id
                        area.setText("");
                        cityId = 0;
                    } else if (num == 1) {
                        ProvinceBean provinceBean = provinces.get(position);
                        String cityName = provinceBean.getName();                       //名字
                        area.setText(cityName);                                         //显示名字
                        cityId = provinceBean.getRegionId();                  //id
                    } else {
                        if (hospitals != null && hospitals.size() > 0) {
                            // The name is taken from the adapter rows, since the filtering in
                            // showHospital means position need not match an index in hospitals.
                            List<String> data = popAdapter.getDatas();
                            String hospName = data.get(position);
                            currentHospital = hospName;
                            hospital.setText(hospName);                                         //显示名字

                        }
                    }
                }

            }
        });

        int width = UiUtil.dp2px(mWidth);
        int height = UiUtil.dp2px(200);
        // Height is fixed at 200 dp whatever the row count; the true flag makes the popup
        // focusable so it takes touch and key input.
        mPopupWindow = new PopupWindow(popupView, width, height, true);
        mPopupWindow.setFocusable(true);
        // The popup asks for the input method and resizes for it, so the keyboard stays available
        // while the list is open.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchable(true);
        // 点击窗体外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources()));
        // 在控件下方显示PopupWindow
        mPopupWindow.showAsDropDown(textView, 0, 0, pos);

    }

    /**
     * Set before commit runs; without a listener, outcomes show only through toasts and the dialog
     * closing.
     */
    public void setOnYunDialogTouchListener(OnYunDialogTouchListener listener) {
        this.listener = listener;
    }

    public interface OnYunDialogTouchListener {
        public void onReslut(boolean reslut);
    }

}
