/*
 * Collects a doctor's profile and posts it to the user update endpoint. On create it loads the
 * current user from the server and fills gender, department and title. Those three fields are
 * edited in other activities and reread from the saved user in onResume on every resume after the
 * first. Province, city and hospital are picked from one shared popup: showCity, showArea,
 * showHospital and showAllHistory fill datas and popAdapter, and mNum tells the click handler
 * which text and id (provinceId, cityId, hospId) to set. Province must be picked before city, and
 * city before hospital, because each request sends the id chosen in the step before.
 */
package com.belleto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.HospitalBean;
import com.zenvabex.bean.HospitalListBean;
import com.zenvabex.bean.NewPersonalMessageBean;
import com.zenvabex.bean.ProvinceBean;
import com.zenvabex.bean.ProvinceListBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.YunClassRoomAdapter;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.ui.copsactivity.CopsListActivity;
import com.belleto.util.CipherUtils;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DoctorInformationActivity extends BaseActivity {
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.activity_doctor_information_userProfessor)
    TextView UserProfessor;
    @BindView(R.id.activity_doctor_information_userCity)
    TextView mUserCity;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_doctor_information_userName)
    EditText mUserName;//姓名
    @BindView(R.id.activity_doctor_information_userGender)
    TextView mUserGender;//性别
    @BindView(R.id.activity_doctor_information_userHospital)
    EditText mUserHospital;//所在医院
    @BindView(R.id.activity_doctor_information_userDepartment)
    TextView mUserDepartment;//所在科室
    @BindView(R.id.activity_doctor_information_userProfessionalCertificate)
    EditText mUserProfessionalCertificate;//执业资格证书编码
    @BindView(R.id.activity_doctor_information_userProvince)
    TextView mUserProvince;//省
    @BindView(R.id.activity_doctor_information_userHospitalSelect)
    TextView mHospitalSelect;//医院

    @BindView(R.id.activity_doctor_information_userSend)
    TextView mUserSend;//提交按钮
    /**
     * Profile last returned by the show or update request, or reread with getUser; initUserData
     * reads it, so it must be non-null before that call.
     */
    private UserAll userAll;
    private Intent intent;
    /**
     * Built on the first showPoPupWindow call and reused by the province, city and hospital lists
     * afterwards.
     */
    private PopupWindow mPopupWindow;
    private ListView mlistview;
    /**
     * Kind of list last shown in the popup (0 provinces, 1 cities, 3 hospitals); the item click
     * handler reads it to decide which field a pick sets.
     */
    private int mNum;
    private YunClassRoomAdapter popAdapter;//弹出框适配器
    /**
     * Scratch list that each loader fills and then copies into popAdapter's own list; showCity and
     * showArea clear it when the request starts, the hospital loaders when the response arrives.
     */
    private List<String> datas = new ArrayList<>();
    private List<HospitalBean> hospitals;//医院
    /**
     * Holds whichever region level loaded last: provinces after showCity, the cities of provinceId
     * after showArea; the click handler indexes it by list position.
     */
    private List<ProvinceBean> provinces;//省份
    private String token;
    /**
     * Lets the first onResume skip the refresh, because initData's request fills the form at that
     * point.
     */
    private boolean isFirst = true;
    /**
     * Name of the hospital last picked from the popup; the text watcher compares against it so
     * that writing the pick into the field does not start another search.
     */
    private String currentCity;
    /**
     * provinceId, cityId and hospId stay 0 until a pick sets them; showArea sends provinceId, the
     * hospital loaders send cityId, and send() posts hospId.
     */
    private int provinceId;//省份id
    private int cityId;//城市id
    private int hospId;//医院id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_information);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver();
        mTitle.setText("填写资料");
        token = PreferenceUtil.getString(this, "token", "");
        // Created before any loader runs, since each response copies its names into this adapter's
        // list.
        popAdapter = new YunClassRoomAdapter(this);
        initData();
        initListener();
    }

    private void initData() {
        token = PreferenceUtil.getString(this, "token", "");
        // Posts the saved token to the show endpoint; only a non-null response with result 0
        // stores the user with setUser and fills the form, and any other outcome leaves the fields
        // empty.
        OkGo.post("http://api.medcourse.example/ccmedp/m/user/show")
                .params("token", token)
                .execute(new JsonCallback<NewPersonalMessageBean>() {

                    @Override
                    public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                        if (newPersonalMessageBean != null && newPersonalMessageBean.getResult() == 0) {
                            userAll = newPersonalMessageBean.getData();
                            setUser(mActivity, userAll);
                            if (userAll != null) {
                                initUserData();
                            }
                        }
                    }
                });
    }

    private void initListener() {
        // onTextChanged fires for every change to the hospital field, including the setText made
        // by a popup pick.
        mUserHospital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text equals currentCity, which happens right after a pick, no request
                // is made. Any other text calls showHospital with the current cityId. Example:
                // picking a hospital sets both currentCity and the field to its name, so no
                // request; typing one more character makes them differ and starts a filtered
                // search.
                if (!TextUtils.equals(s, currentCity)) {
                    showHospital();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_doctor_information_userGender,
            R.id.activity_doctor_information_userProvince, R.id.activity_doctor_information_userCity, R.id.activity_doctor_information_userHospitalSelect, R.id.activity_doctor_information_userDepartment, R.id.activity_doctor_information_userProfessor, R.id.activity_doctor_information_userSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_doctor_information_userGender:
                // Gender, department and title are chosen in separate activities; onResume rereads
                // the saved user to show the new values when this screen returns.
                intent = new Intent(this, SetUserGenderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_information_userProvince:
                // Clearing the city text means the hospital list and send() both stop at their
                // empty-city check until a city is picked for the new province.
                mUserCity.setText("");
                showCity();
                break;
            case R.id.activity_doctor_information_userCity:
                showArea();
                break;
            case R.id.activity_doctor_information_userHospitalSelect:
                String query = mUserHospital.getText().toString().trim();
                String province = mUserProvince.getText().toString().trim();
                String city = mUserCity.getText().toString().trim();
                // Only the text of the province and city fields is checked here, not provinceId or
                // cityId.
                if (province == null || province.equals("")) {
                    Toast.makeText(mActivity, "省市不能为空", Toast.LENGTH_SHORT).show();
                } else if (city == null || city.equals("")) {
                    Toast.makeText(mActivity, "省市不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showAllHistory();
                }
                break;
            case R.id.activity_doctor_information_userDepartment:
                intent = new Intent(this, SetDepartmentFirstActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_information_userProfessor:
                intent = new Intent(this, SetUserPositionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_information_userSend:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * 提交按钮判空以及网络请求
     *
     * */
    private void send() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String name = mUserName.getText().toString().trim();//姓名
        String gender = mUserGender.getText().toString().trim();//性别
        String department = mUserDepartment.getText().toString().trim();//科室
        String professor = UserProfessor.getText().toString().trim();//职称
        String hospital = mUserHospital.getText().toString().trim();//医院
        String province = mUserProvince.getText().toString().trim();//省
        String city = mUserCity.getText().toString().trim();//市
        String professionalCertificate = mUserProfessionalCertificate.getText().toString().trim();//资格证
        // Checks run in field order and only the first empty field's message is shown; the request
        // is sent only when all eight are filled.
        if (name == null || name.equals("")) {
            Toast.makeText(mActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (gender == null || gender.equals("")) {
            Toast.makeText(mActivity, "性别不能为空", Toast.LENGTH_SHORT).show();
        } else if (province == null || province.equals("")) {
            Toast.makeText(mActivity, "省份不能为空", Toast.LENGTH_SHORT).show();
        } else if (city == null || city.equals("")) {
            Toast.makeText(mActivity, "城市不能为空", Toast.LENGTH_SHORT).show();
        } else if (hospital == null || hospital.equals("")) {
            Toast.makeText(mActivity, "医院不能为空", Toast.LENGTH_SHORT).show();
        } else if (department == null || department.equals("")) {
            Toast.makeText(mActivity, "科室不能为空", Toast.LENGTH_SHORT).show();
        } else if (professor == null || professor.equals("")) {
            Toast.makeText(mActivity, "职称不能为空", Toast.LENGTH_SHORT).show();
        } else if (professionalCertificate == null || professionalCertificate.equals("")) {
            Toast.makeText(mActivity, "医生/护士执业资格证书编码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The certificate number is encoded with CipherUtils.encodeBy64 before it is sent; the
            // other fields go as entered.
            String eNum = CipherUtils.encodeBy64(professionalCertificate);
            String mgender;
            // Only "男" maps to "1" and any other text sends "0", the reverse of initUserData,
            // which shows "男" for "1".
            if (gender.equals("男")) {
                mgender = "1";
            } else {
                mgender = "0";
            }
            //判断选择的医院是否在已选的医院列表，如果在就按已选的医院id，如果不在就使0
            if (!isSelectHospital(hospital)) {
                hospId = 0;
            }
            // Province and city are only checked; the request carries the hospital name and id,
            // not the region names.
            OkGo.post("http://api.medcourse.example/ccmedp/m/user/update")
                    .params("userName", name)
                    .params("userGender", mgender)
                    .params("hospital", hospital)
                    .params("hospitalId", hospId)
                    .params("deptSub", department)
                    .params("userPostion", professor)
                    .params("identityType", 1)
                    .params("certificate", eNum)
                    .params("token", token)
                    .execute(new JsonCallback<NewPersonalMessageBean>() {
                        @Override
                        public void onSuccess(NewPersonalMessageBean doctorInformationResultBean, Call call, Response response) {
                            if (doctorInformationResultBean != null) {
                                if (doctorInformationResultBean.getResult() == 0) {
                                    userAll = doctorInformationResultBean.getData();
                                    setUser(mActivity, userAll);
                                    // After a successful update, a non-empty "interapp" value read
                                    // through SpUtil opens CopsListActivity and passes it along;
                                    // otherwise MainActivity opens. In both cases this screen
                                    // finishes.
                                    String interApp = SpUtil.getString(mActivity, "interapp");
                                    if (interApp != null && !interApp.equals("")) {
                                        Intent mintent = new Intent(mActivity, CopsListActivity.class);
                                        mintent.putExtra("interapp", interApp);
                                        startActivity(mintent);
                                    } else {
                                        Intent intent = new Intent(mActivity, MainActivity.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                } else {
                                    // A non-zero result shows the server's message; a null body
                                    // does nothing.
                                    Toast.makeText(mActivity, doctorInformationResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Failures go only to JsonCallback's default onError; no message is
                            // shown here.
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    /**
     * 判断提交的医院是否在已选择的医院列表内
     */
    private boolean isSelectHospital(String hospital) {
        // Returns false when no hospital list has been loaded yet; if names repeat, the first
        // exact match sets hospId.
        if (hospitals != null) {
            for (int i = 0; i < hospitals.size(); i++) {
                String hospName = hospitals.get(i).getHospName();
                if (hospName.equals(hospital)) {
                    hospId = hospitals.get(i).getHospId();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 显示省份
     */
    private void showCity() {
        // Requests the cascade list with pid 1 and shows the answer as the province list; the
        // response replaces provinces.
        datas.clear();
        OkGo.post("http://api.medcourse.example/ccmedp/m/cascade/city")
                .params("pid", 1)
                .execute(new JsonCallback<ProvinceListBean>() {
                    @Override
                    public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                        if (provinceListBean != null && provinceListBean.getResult() == 0) {
                            provinces = provinceListBean.getData();
                            if (provinces != null && provinces.size() > 0) {
                                for (int i = 0; i < provinces.size(); i++) {
                                    datas.add(provinces.get(i).getName());
                                }
                                // Province popup is 160 dp wide with mode 0; the adapter is
                                // refreshed right after the popup is shown, and
                                // notifyDataSetChanged updates the visible rows.
                                showPoPupWindow(datas, mUserProvince, 0, 160);
                                if (popAdapter != null) {
                                    List<String> datas1 = popAdapter.getDatas();
                                    datas1.clear();
                                    datas1.addAll(datas);
                                    popAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 显示省份对应的城市
     */
    private void showArea() {
        // Sends the picked provinceId, which is 0 if no province was chosen; an empty answer shows
        // the "请先选择省" toast instead of a popup.
        datas.clear();
        OkGo.post("http://api.medcourse.example/ccmedp/m/cascade/city")
                .params("pid", provinceId)
                .execute(new JsonCallback<ProvinceListBean>() {
                    @Override
                    public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                        if (provinceListBean != null && provinceListBean.getResult() == 0) {
                            // Cities overwrite the province list, so a later province pick needs
                            // showCity to load provinces again.
                            provinces = provinceListBean.getData();
                            if (provinces != null && provinces.size() > 0) {
                                for (int i = 0; i < provinces.size(); i++) {
                                    datas.add(provinces.get(i).getName());
                                }
                                showPoPupWindow(datas, mUserCity, 1, 160);
                                if (popAdapter != null) {
                                    List<String> datas1 = popAdapter.getDatas();
                                    datas1.clear();
                                    datas1.addAll(datas);
                                    popAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(mActivity, "请先选择省", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 模糊查询医院
     */
    private void showHospital() {
        // Requests every hospital of cityId and filters on the device rather than sending the
        // typed text.
        OkGo.post("http://api.medcourse.example/ccmedp/m/cascade/hospital")
                .params("cid", cityId)
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean != null && hospitalListBean.getResult() == 0) {
                            hospitals = hospitalListBean.getData();
                            // The full response stays in hospitals while only matching names go to
                            // datas, which is why the click handler maps picks by name, not by
                            // position.
                            datas.clear();
                            if (hospitals != null && hospitals.size() > 0) {
                                for (int i = 0; i < hospitals.size(); i++) {
                                    String s = mUserHospital.getText().toString().trim();
                                    String hospName = hospitals.get(i).getHospName();
                                    // contains() with the trimmed field text keeps any name
                                    // holding that text; empty text matches every name. Example:
                                    // typing "人民" keeps "第一人民医院" and drops "中医院".
                                    if (hospName.contains(s)) {
                                        datas.add(hospName);
                                    }
                                }
                                // Mode 3 sends picks to the hospital branch; the popup is 350 dp
                                // wide under the hospital field. If the filter keeps no names an
                                // empty popup is still shown, because the toast below runs only
                                // when the whole list is empty.
                                showPoPupWindow(datas, mUserHospital, 3, 350);
                                if (popAdapter != null) {
                                    List<String> datas1 = popAdapter.getDatas();
                                    datas1.clear();
                                    datas1.addAll(datas);
                                    popAdapter.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(mActivity, "请先选择省市", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示所有医院
     */
    private void showAllHistory() {
        // Same request as showHospital but every returned name is listed, with no filter.
        OkGo.post("http://api.medcourse.example/ccmedp/m/cascade/hospital")
                .params("cid", cityId)
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean != null && hospitalListBean.getResult() == 0) {
                            hospitals = hospitalListBean.getData();
                            datas.clear();
                            if (hospitals != null && hospitals.size() > 0) {
                                for (int i = 0; i < hospitals.size(); i++) {
                                    String hospName = hospitals.get(i).getHospName();
                                    datas.add(hospName);
                                }
                                showPoPupWindow(datas, mUserHospital, 3, 350);
                                if (popAdapter != null) {
                                    List<String> datas1 = popAdapter.getDatas();
                                    datas1.clear();
                                    datas1.addAll(datas);
                                    popAdapter.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(mActivity, "请先选择省市", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示弹出框
     */
    private void showPoPupWindow(List<String> strs, TextView textView, int num, int mWidth) {
        // Saved in a field because the click listener runs later and has to know which list the
        // popup holds.
        mNum = num;
        int width = UiUtil.dp2px(mWidth);
        // Height is fixed at 200 dp for every list, whatever its length.
        int height = UiUtil.dp2px(200);
        View inflate = View.inflate(mActivity, R.layout.snf_meet_dialog, null);
        mlistview = (ListView) inflate.findViewById(R.id.snf_listview);
        // The window keeps the view and size from its first call; later calls only swap the
        // adapter and listener, and width is reset only in the hospital case.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(inflate, width, height, true);
        }
        mlistview.setAdapter(popAdapter);
        int pos = 0;
        // pos is passed as the gravity argument of showAsDropDown; modes 0 and 1 each get their
        // own value and every other mode shares a third.
        if (num == 0) {
            pos = 5;
        } else if (num == 1) {
            pos = 3;
        } else {
            pos = 7;
            mPopupWindow.setWidth(width);
        }
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                // The whole pick, the hospital branch included, is ignored while provinces is null
                // or empty.
                if (provinces != null && provinces.size() > 0) {
                    if (mNum == 0) {
                        // Region lists are shown unfiltered, so the list position indexes
                        // provinces directly.
                        ProvinceBean provinceBean = provinces.get(position);
                        String cityName = provinceBean.getName();
                        mUserProvince.setText(cityName);
                        provinceId = provinceBean.getRegionId();
                    } else if (mNum == 1) {
                        ProvinceBean provinceBean = provinces.get(position);
                        String cityName = provinceBean.getName();
                        mUserCity.setText(cityName);
                        cityId = provinceBean.getRegionId();
                    } else {
                        if (hospitals != null && hospitals.size() > 0) {
                            List<String> data = popAdapter.getDatas();
                            final String hospName = data.get(position);
                            // 列表可能已按输入过滤，按名称查找对应医院
                            for (HospitalBean hospitalBean : hospitals) {
                                if (hospName.equals(hospitalBean.getHospName())) {
                                    hospId = hospitalBean.getHospId();
                                    break;
                                }
                            }
                            // currentCity must be set before setText, so the watcher sees the same
                            // text and does not search again.
                            currentCity = hospName;
                            mUserHospital.setText(hospName);
                        }
                    }
                }
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that a touch outside the
        // popup closes it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPopupWindow.showAsDropDown(textView, 0, 0, pos);
    }

    BroadcastReceiver MyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("doctorgender")) {
            } else if (action.equals("doctordepartment")) {
            } else if (action.equals("doctorprofessor")) {
            }
        }
    };

    /**
     * Listens for the "doctorgender", "doctordepartment" and "doctorprofessor" actions with
     * MyReceiver.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctorgender");
        intentFilter.addAction("doctordepartment");
        intentFilter.addAction("doctorprofessor");
        registerReceiver(MyReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(MyReceiver);
    }

    private void initUserData() {
        final String userPhone = userAll.getUserPhone();
        String decode = CipherUtils.decodeBy64(userPhone);
        // Expects a non-null gender string: "1" shows "男" and any other value shows "女".
        if (userAll.getUserGender().equals("1")) {
            mUserGender.setText("男");
        } else {
            mUserGender.setText("女");
        }
        // Fills only department and title besides gender; name, region, hospital and certificate
        // are left as they are.
        mUserDepartment.setText(userAll.getDeptSub());
        UserProfessor.setText(userAll.getUserPostion());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returns from the gender, department and title screens, the user is reread with
        // getUser rather than requested from the server again.
        if (!isFirst) {
            userAll = getUser(this);
            if (userAll != null) {
                initUserData();
            }
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the superclass teardown, matching the registration
        // in onCreate.
        unregisterReceiver();
        super.onDestroy();
    }
}
