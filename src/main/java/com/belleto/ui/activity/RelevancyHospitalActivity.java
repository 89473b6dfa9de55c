/*
 * Lets the user keep a list of linked hospitals, each row holding a province, a city and a
 * hospital picked from server lookups, and submit the whole list at once. onCreate binds the views
 * and loads the saved rows. Row taps open one shared popup list, filled by showCity, showArea,
 * showHospital or showAllHistory, and a tap in that popup writes the picked name and id into the
 * row's bean in mItems. mItems mirrors the adapter's rows by position, so every add and remove
 * touches both, and the position-keyed hosMap is renumbered on removal. uploadHospital sends all
 * rows as parallel lists, while deleting a saved row sends a single update carrying isDel 1.
 */
package com.belleto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.HospitalBean;
import com.zenvabex.bean.HospitalListBean;
import com.zenvabex.bean.NewPersonalMessageBean;
import com.zenvabex.bean.ProvinceBean;
import com.zenvabex.bean.ProvinceListBean;
import com.zenvabex.bean.RelationHospitalBean;
import com.zenvabex.bean.RelationHospitalListBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.adapter.RelevancyHospitalAdapter;
import com.belleto.adapter.YunClassRoomAdapter;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen state lives in fields shared by the network callbacks and the popup click handler, so
 * whichever response or click comes last decides what those fields hold.
 */
public class RelevancyHospitalActivity extends BaseActivity {


    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_relevancy_hospital_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_relevancy_hospital_add)
    ImageView mAdd;

    private RelevancyHospitalAdapter mAdapter;
     List<RelationHospitalBean> mlists=new ArrayList<>();
    /**
     * Set to the adapter's own data list once the first load succeeds; it is still null when
     * handed to the adapter constructor in initData.
     */
    private List<RelationHospitalBean> relevancyHospitalBeanList;

    private String token;
    /**
     * Scratch list of names for the next popup; each lookup clears and refills it, and its
     * contents are then copied into popAdapter's list.
     */
    private List<String> datas=new ArrayList<>();
    /**
     * Maps a row position to the hospital list last shown in a popup for that row; uploadHospital
     * uses it to tell a picked name from free text, and deletions shift its keys.
     */
    private HashMap<Integer,List<HospitalBean>>hosMap=new HashMap<>();
    private HashMap<Integer,String>upProvinceIds=new HashMap<>();
    private HashMap<Integer,String>upCityIds=new HashMap<>();
    private HashMap<Integer,String>upProvinces=new HashMap<>();
    private HashMap<Integer,String>upCitys=new HashMap<>();
    private HashMap<Integer,String>upHospitalIds=new HashMap<>();
    private HashMap<Integer,String>upHospitals=new HashMap<>();

    /**
     * Parallel per-row lists for the upload, where index i holds row i's value; all are cleared at
     * the start of each submit and sent as repeated URL parameters.
     */
    private List<String> upProvinceIdsL=new ArrayList<>();
    private List<String> upCityIdsL=new ArrayList<>();
    private List<String> upProvincesL=new ArrayList<>();
    private List<String> upCitysL=new ArrayList<>();
    private List<String> upHospitalIdsL=new ArrayList<>();
    private ArrayList<String> upHospitalsL=new java.util.ArrayList<>();
    private List<String>upIdsL=new ArrayList<>();
    private List<String>upIsDeletesL=new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ListView mlistview;
    private YunClassRoomAdapter popAdapter;
    private List<ProvinceBean>provinces;
    /**
     * Ids of the last province, city and hospital picked on any row; the values sent to the server
     * come from each row's bean, not from these fields.
     */
    private int provinceId;
    private int cityId;
    private int hospId;
    private View currentView;
    /**
     * Popup modes stored in mNum; any value other than PROVINCE or CITY is handled as the hospital
     * mode.
     */
    private static final int PROVINCE=0;
    private static final int CITY=1;
    private static final int HOSPITAL=3;
    /**
     * Mode of the popup now showing, read by its item click handler to decide which bean fields to
     * write.
     */
    private int mNum;
    private int currentPid;
    /**
     * Name of the hospital last picked from a popup; the text listener skips a change whose text
     * equals it.
     */
    private String currentCity;
    /**
     * Last fetched hospital list, written by both hospital lookups and read when a popup row is
     * tapped.
     */
    private List<HospitalBean>hospitals;
    /**
     * Row beans in adapter order; positions from adapter callbacks index straight into it.
     */
    private List<RelationHospitalBean>mItems=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_relevancy_hospital);
        ButterKnife.bind(this);
        initData();


    }

    /**
     * Sets up the list and its listeners, then loads the user's saved rows; it relies on
     * ButterKnife.bind having run, since it uses the bound views.
     */
    private void initData()
    {
        mTitle.setText("关联医院");
         // When no token is stored, the empty default is sent with every request.
         token = PreferenceUtil.getString(this, "token", "");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new RelevancyHospitalAdapter(relevancyHospitalBeanList);
        mAdapter.setOnHospitalTextChanged(new RelevancyHospitalAdapter.OnHospitalTextChangedListener() {
            @Override
            public void onChange(EditText mhospital, CharSequence s,int position) {

                // currentCity is set before a picked name is written into the field, so a change
                // that only reflects a popup pick compares equal and does not reopen the list; any
                // other edit fetches and filters the row's hospitals.
                if (!TextUtils.equals(s, currentCity))
                {
                    //弹出popwindow
                    showHospital(mhospital,position);

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child taps are routed by view id: city opens the province list, area opens
                // cities for the row's province, all opens the row's full hospital list, delete
                // asks for confirmation.
                if (view.getId()==R.id.item_add_hospital_city)
                {
                    showCity((TextView) view,position);
                }else if (view.getId()==R.id.item_add_hospital_area)
                {
                    showArea((TextView) view,position);
                }else if (view.getId()==R.id.item_add_hospital_all)
                {
                    HashMap<Integer, EditText> hospitals = mAdapter.getHospitals();
                    EditText hospital = hospitals.get(position);
                    //获取输入框内容
                    String content = hospital.getText().toString().trim();
                    // The all button toggles: a tap while any popup is showing only closes it and
                    // fetches nothing.
                    if (mPopupWindow != null && mPopupWindow.isShowing())
                    {mPopupWindow.dismiss();
                    return;
                    }
                    //展示列表
                    showAllHistory(hospital,position);

                }else if (view.getId()==R.id.item_add_hospital_delete)
                {
                    //弹出dialog
                    deleteHospital(position);

                }
            }
        });

        /**
         * 获取关联医院
         */
        OkGo.post("https://api.medcourse.example/ccmedp/m/userRegion/getList")
                .params("token",token)
                .execute(new JsonCallback<RelationHospitalListBean>() {
                    @Override
                    public void onSuccess(RelationHospitalListBean relationHospitalListBean, Call call, Response response) {
                        if (relationHospitalListBean!=null&&relationHospitalListBean.getResult()==0)
                        {
                            List<RelationHospitalBean> data = relationHospitalListBean.getData();
                            if (data!=null)
                            {

                                // The adapter's list is emptied and refilled with the server rows,
                                // and mItems gets the same beans, so both start with matching
                                // positions.
                                relevancyHospitalBeanList = mAdapter.getData();
                                relevancyHospitalBeanList.clear();
                                mItems.clear();
                                mAdapter.addData(data);
                                mAdapter.notifyDataSetChanged();
                                mItems.addAll(data);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed load leaves the rows already shown untouched; only the base
                        // callback runs.
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * Asks for confirmation, then removes the row at position; the negative button only closes the
     * dialog.
     */
    private void deleteHospital(final int position) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("删除");
        builder.setMessage("是否确定删除关联医院");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RelationHospitalBean mrelationHospitalBean = mItems.get(position);
                final String hospital = mrelationHospitalBean.getHospital();
                if (hospital!="")
                {
                    // This branch marks the bean deleted and sends it to the update endpoint; the
                    // row stays on screen until the server answers with result 0.
                    mrelationHospitalBean.setIsDelete(1);
                    final RelationHospitalBean relationHospitalBean = mItems.get(position);

                    OkGo.post("https://api.medcourse.example/ccmedp/m/userRegion/update")
                            .params("provinceId",relationHospitalBean.getProvinceId())
                            .params("province",relationHospitalBean.getProvince())
                            .params("cityId",relationHospitalBean.getCityId())
                            .params("city",relationHospitalBean.getCity())
                            .params("hospitalId",relationHospitalBean.getHospitalId())
                            .params("hospital",relationHospitalBean.getHospital())
                            .params("isDel",relationHospitalBean.getIsDelete())
                            .params("kid",relationHospitalBean.getKid())
                            .params("token",token)
                            .execute(new JsonCallback<NewPersonalMessageBean>() {
                                @Override
                                public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                                    if (newPersonalMessageBean==null||newPersonalMessageBean.getResult()!=0)
                                    {
                                        return;
                                    }
                                    // The bean is found again with indexOf because rows added or
                                    // removed while the request ran can move it away from
                                    // position; if it is no longer in mItems, nothing is removed.
                                    int index = mItems.indexOf(relationHospitalBean);
                                    if (index < 0)
                                    {
                                        return;
                                    }
                                    HashMap<Integer, EditText> hospitals = mAdapter.getHospitals();
                                    // The row's current index is removed from the adapter and
                                    // mItems, and the position-keyed maps are shifted to keep them aligned.
                                    shiftPositions(hospitals, index);
                                    shiftPositions(hosMap, index);
                                    mAdapter.remove(index);
                                    mItems.remove(index);
                                    // A successful delete may carry an updated user, which is
                                    // stored with setUser only when present.
                                    UserAll userAll = newPersonalMessageBean.getData();
                                    if (userAll!=null)
                                    {
                                        setUser(mActivity, userAll );
                                    }
                                }
                            });

                }else {
                    // Rows in this branch are dropped locally with no request, renumbering the
                    // position-keyed maps in the same way.
                    HashMap<Integer, EditText> hospitals = mAdapter.getHospitals();
                    shiftPositions(hospitals, position);
                    shiftPositions(hosMap, position);
                    mAdapter.remove(position);
                    mItems.remove(position);
                }

            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Renumbers map keys after the row at removed is taken out: lower keys stay, the removed key
     * is dropped, higher keys move down by one. Example: keys 0, 1, 2, 3 with removed 1 become 0,
     * 1 (was 2) and 2 (was 3). The same map object is refilled, so any holder of the reference
     * sees the new keys.
     */
    private static <V> void shiftPositions(HashMap<Integer, V> map, int removed) {
        // A separate map is built first because writing key-1 into the map while iterating it
        // would overwrite entries not yet read.
        HashMap<Integer, V> shifted = new HashMap<>();
        for (Map.Entry<Integer, V> entry : map.entrySet()) {
            int key = entry.getKey();
            if (key < removed) {
                shifted.put(key, entry.getValue());
            } else if (key > removed) {
                shifted.put(key - 1, entry.getValue());
            }
        }
        map.clear();
        map.putAll(shifted);
    }

    /**
     * Handles the top-bar back button, the add-row button and the send button.
     */
    @OnClick({R.id.topbar_btn_left, R.id.activity_relevancy_hospital_add,R.id.activity_relevancy_hospital_send})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.topbar_btn_left:
                    //回退
                    back();
                break;
            case R.id.activity_relevancy_hospital_add:
               // Clears the screen-wide cascade ids; the new row's own ids start at 0.
               provinceId = 0;
               cityId = 0;
               hospId = 0;

                // The new row starts with prompt texts and an empty hospital, and is added to both
                // the adapter and mItems so their positions stay aligned.
                RelationHospitalBean hospitalBean=new RelationHospitalBean();
                hospitalBean.setProvince("请选择省");
                hospitalBean.setCity("请选择市");
                hospitalBean.setHospital("");
                hospitalBean.setKid(0);
                hospitalBean.setIsDelete(0);
                mAdapter.addData(hospitalBean);
                mItems.add(hospitalBean);
                break;
            case R.id.activity_relevancy_hospital_send:
                //发送关联医院
                uploadHospital();
                break;
        }
    }

    /**
     * Returns the current row count under the extra hospitals with result code 6, then closes the
     * screen.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("hospitals",mItems.size());
        setResult(6,intent);
        finish();
    }

    /**
     * Builds one entry per row in each parallel list and sends them in a single update request,
     * with isDel 0 for every row.
     */
    private void uploadHospital() {
        //上传关联的医院
        upProvinceIdsL.clear();
        upProvincesL.clear();
        upCityIdsL.clear();
        upCitysL.clear();
        upHospitalIdsL.clear();
        upHospitalsL.clear();
        upIsDeletesL.clear();
        upIdsL.clear();
        HashMap<Integer, EditText> mhospitals = mAdapter.getHospitals();
        Set<Integer> hosSet = hosMap.keySet();
        for (int i = 0; i <mItems.size() ; i++) {
            RelationHospitalBean relationHospitalBean = mItems.get(i);
            upProvinceIdsL.add(relationHospitalBean.getProvinceId()+"");
            upProvincesL.add( relationHospitalBean.getProvince()+"");
            upCityIdsL.add(relationHospitalBean.getCityId()+"");
            upCitysL.add(relationHospitalBean.getCity()+"");
            // The text typed in row i's hospital field is read from the adapter's field map by
            // position.
            EditText hosEditText = mhospitals.get(i);
            String mhospital = hosEditText.getText().toString().trim();
            // Per row: if hosMap holds a list for the row and the typed text matches a name in it,
            // the bean's stored id and name are sent; if the text matches none, id 0 and the typed
            // text are sent; rows with no entry in hosMap send the bean's values. Example: row 2
            // was shown A and B and the user typed C, so row 2 sends hospitalId 0 and hospital C.
            if (hosSet.size() > 0) {
                if (hosSet.contains(i)) {
                    if (isSelectHospital(i,mhospital)==false)
                    {
                        upHospitalIdsL.add(0+"");
                        upHospitalsL.add(mhospital+"");
                    }else {
                        upHospitalIdsL.add(relationHospitalBean.getHospitalId()+"");
                        upHospitalsL.add(relationHospitalBean.getHospital()+"");
                    }
                } else {
                    upHospitalIdsL.add(relationHospitalBean.getHospitalId() + "");
                    upHospitalsL.add(relationHospitalBean.getHospital() + "");
                }
            }else {
                upHospitalIdsL.add(relationHospitalBean.getHospitalId() + "");
                upHospitalsL.add(relationHospitalBean.getHospital() + "");
            }

            upIsDeletesL.add(0+"");
            // Each row's kid is sent back unchanged from its bean.
            upIdsL.add(relationHospitalBean.getKid()+"");

        }

        OkGo.post("https://api.medcourse.example/ccmedp/m/userRegion/update")
                .addUrlParams("provinceId",upProvinceIdsL)
                .addUrlParams("province",upProvincesL)
                .addUrlParams("cityId",upCityIdsL)
                .addUrlParams("city",upCitysL)
                .addUrlParams("hospitalId",upHospitalIdsL)
                .addUrlParams("hospital",upHospitalsL)
                .addUrlParams("isDel",upIsDeletesL)
                .addUrlParams("kid",upIdsL)
                .params("token",token)
                .execute(new JsonCallback<NewPersonalMessageBean>() {
                    @Override
                    public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                        // On result 0 the returned user is stored and the screen closes through
                        // back(); otherwise the server message is shown and the screen stays open.
                        if (newPersonalMessageBean.getResult()==0)
                        {
                            UserAll userAll = newPersonalMessageBean.getData();
                            setUser(mActivity, userAll);
                            back();
                        }else {
                            Toast.makeText(mActivity,newPersonalMessageBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                        // hosMap is emptied after every response that reaches onSuccess, whatever
                        // the result code; the lists are emptied before each submit.
                        hosMap.clear();
                    }
                });

    }

    /**
     * True when hospital equals, case-sensitively, a name in the list last shown for that row;
     * false when no list was stored for the position.
     */
    private boolean isSelectHospital(int position,String hospital) {
        List<HospitalBean> hosps = hosMap.get(position);
        if (hosps!=null)
        {
            for (int i = 0; i <hosps.size() ; i++) {
                String hospName = hosps.get(i).getHospName();
                if (hospName.equals(hospital))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Resets the screen-wide province and city ids. Requests the children of pid 1 and shows them
     * as the province list.
     */
    private void showCity(final TextView city, final int position) {
        // datas is cleared before the request, so the response appends to an empty list.
        datas.clear();
        provinceId = 0;
        cityId = 0;
        OkGo.post("https://api.medcourse.example/ccmedp/m/cascade/city")
                .params("pid",1)
                .execute(new JsonCallback<ProvinceListBean>() {
                    @Override
                    public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                        if (provinceListBean == null || provinceListBean.getResult() != 0) {
                            return;
                        }
                        // provinces is shared with the city lookup and the popup click handler,
                        // which reads whichever list arrived last.
                        provinces = provinceListBean.getData();
                        if (provinces == null || provinces.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < provinces.size(); i++) {
                            datas.add(provinces.get(i).getName());
                        }
                        //初始化PopUpwindows
                        showPoPupWindow(datas,city,PROVINCE,160,position);
                        if (popAdapter!=null)
                        {
                            List<String> popDatas = popAdapter.getDatas();
                            popDatas.clear();
                            popDatas.addAll(datas);
                            popAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Queries cities under the province of the row at position. An empty result prompts the user
     * to pick a province first.
     */
    private void showArea(final TextView area, final int position) {

            datas.clear();
            OkGo.post("https://api.medcourse.example/ccmedp/m/cascade/city")
                    .params("pid",mItems.get(position).getProvinceId())
                    .execute(new JsonCallback<ProvinceListBean>() {
                        @Override
                        public void onSuccess(ProvinceListBean provinceListBean, Call call, Response response) {
                            if (provinceListBean == null || provinceListBean.getResult() != 0) {
                                return;
                            }
                            provinces = provinceListBean.getData();
                            if (provinces == null || provinces.size() <= 0) {
                                Toast.makeText(RelevancyHospitalActivity.this,"请先选择省",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            for (int i = 0; i < provinces.size(); i++) {
                                datas.add(provinces.get(i).getName());
                            }
                            //初始化PopUpwindows
                            showPoPupWindow(datas,area,CITY,160,position);
                            if (popAdapter!=null)
                            {
                                List<String> popDatas = popAdapter.getDatas();
                                popDatas.clear();
                                popDatas.addAll(datas);
                                popAdapter.notifyDataSetChanged();
                            }
                        }
                    });

    }

    /**
     * Shows only hospitals whose name contains the current text. Empty text matches every name,
     * because contains("") is true. The query uses the city of the row at position.
     */
    private void showHospital(final EditText hospital, final int position) {

        OkGo.post("https://api.medcourse.example/ccmedp/m/cascade/hospital")
                .params("cid",mItems.get(position).getCityId())
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean!=null&&hospitalListBean.getResult()==0)
                        {
                            hospitals = hospitalListBean.getData();
                            datas.clear();
                            if (hospitals==null||hospitals.size()<=0)
                            {
                                Toast.makeText(RelevancyHospitalActivity.this,"请先选择省市",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            for (int i = 0; i <hospitals.size() ; i++) {

                                // The filter text is read from the live field for each hospital.
                                // Example: with text North, a name such as North Clinic is kept
                                // and South Clinic is not.
                                String content = hospital.getText().toString().trim();
                                String hospName = hospitals.get(i).getHospName();
                                if (hospName.contains(content))
                                {
                                    datas.add(hospName);
                                }
                            }
                            // Width is the field's width in pixels; in hospital mode
                            // showPoPupWindow applies it directly with setWidth.
                            showPoPupWindow(datas,hospital,HOSPITAL,hospital.getWidth(),position);
                            if (popAdapter!=null)
                            {
                                List<String> popDatas = popAdapter.getDatas();
                                popDatas.clear();
                                popDatas.addAll(datas);
                                popAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    /**
     * Same query as showHospital, but lists every hospital for the row's city with no text filter;
     * opened by the all button.
     */
    private void showAllHistory(final EditText hospital,final int position) {

        OkGo.post("https://api.medcourse.example/ccmedp/m/cascade/hospital")
                .params("cid",mItems.get(position).getCityId())
                .execute(new JsonCallback<HospitalListBean>() {
                    @Override
                    public void onSuccess(HospitalListBean hospitalListBean, Call call, Response response) {
                        if (hospitalListBean!=null&&hospitalListBean.getResult()==0)
                        {
                            hospitals = hospitalListBean.getData();
                            datas.clear();
                            if (hospitals==null||hospitals.size()<=0)
                            {
                                Toast.makeText(RelevancyHospitalActivity.this,"请先选择省市",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            for (int i = 0; i <hospitals.size() ; i++) {

                                String hospName = hospitals.get(i).getHospName();
                                    datas.add(hospName);

                            }
                            showPoPupWindow(datas,hospital,HOSPITAL,hospital.getWidth(),position);
                            if (popAdapter!=null)
                            {
                                List<String> popDatas = popAdapter.getDatas();
                                popDatas.clear();
                                popDatas.addAll(datas);
                                popAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    /**
     * 实例化PopupWindow 展示省、市或医院列表
     */
    private void showPoPupWindow(List<String> strs, View mView, int num,int mWidth,final int position) {

        // mNum and currentView are fields, so each call retargets the shared window's click
        // handler to the newest anchor and mode.
        mNum = num;
        currentView = mView;
        // mPosition keeps the row index, because the click handler's own position parameter is the
        // index in the popup list.
        final int mPosition = position;
        View popupView = View.inflate(this, R.layout.snf_meet_dialog, null);
        // Sizes in dp are converted to pixels, but they only take effect when the window is first
        // created; later calls reuse that window.
        int width = UiUtil.dp2px(mWidth);
        int height = UiUtil.dp2px(200);
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(popupView,width , height, true);
        }

        // The window keeps the view it was made with: the row's listener goes on the list it shows.
        mlistview = (ListView) mPopupWindow.getContentView().findViewById(R.id.snf_listview);

        // The popup adapter is created and attached once; later calls rely on the caller refilling
        // its list.
        if (popAdapter==null)
        {
            popAdapter = new YunClassRoomAdapter(this);
            mlistview.setAdapter(popAdapter);
        }

        // pos is passed as the gravity argument of showAsDropDown and differs per mode.
        int pos=5;
        if (mNum==PROVINCE)
        {
          currentPid=1;
            pos=5;
        } else if (mNum==CITY)
        {
            pos=3;
        }else
        {
            // Storing the fetched hospital list under the row position lets uploadHospital check
            // later whether the typed name came from this list.
            hosMap.put(position,hospitals);
            // mWidth here is already in pixels, taken from the field's getWidth.
            mPopupWindow.setWidth(mWidth);
            pos=7;
        }

        // A fresh listener replaces the previous one on each show, so it captures this call's row
        // position and mode.
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed first so it closes even when the handler returns early.
                if (mPopupWindow != null && mPopupWindow.isShowing())
                {
                    mPopupWindow.dismiss();
                }
                if (provinces==null||provinces.size()<=0)
                {
                    return;
                }
                if (mNum==PROVINCE)
                {
                    // Province and city modes index provinces by the tapped list position, which
                    // lines up because those lists are shown unfiltered.
                    ProvinceBean provinceBean = provinces.get(position);
                    String cityName = provinceBean.getName();
                    TextView textView= (TextView) currentView;
                    textView.setText(cityName);
                    // The picked name and region id are written into the row's bean, which is what
                    // uploadHospital sends.
                    provinceId = provinceBean.getRegionId();
                    RelationHospitalBean relationHospitalBean = mItems.get(mPosition);
                    relationHospitalBean.setProvince(cityName);
                    relationHospitalBean.setProvinceId(provinceId);

                }else if (mNum==CITY)
                {
                    ProvinceBean provinceBean = provinces.get(position);
                    String cityName = provinceBean.getName();
                    TextView textView= (TextView) currentView;
                    textView.setText(cityName);
                    cityId = provinceBean.getRegionId();
                    RelationHospitalBean relationHospitalBean = mItems.get(mPosition);
                    relationHospitalBean.setCity(cityName);
                    relationHospitalBean.setCityId(cityId);

                }else {
                    if (hospitals==null||hospitals.size()<=0)
                    {
                        return;
                    }
                    // The name comes from the popup's list, which may be filtered, so the tapped
                    // position can differ from the hospital's place in hospitals.
                    List<String> data = popAdapter.getDatas();
                    String hospName = data.get(position);
                    currentCity = hospName;
                    EditText textView= (EditText) currentView;
                    textView.setText(hospName);
                    // hospitals.get(position) is kept only when no name matches in the loop below.
                    HospitalBean hospitalBean = hospitals.get(position);
                    // 列表可能已按输入过滤，按名称查找对应的医院
                    for (HospitalBean candidate : hospitals) {
                        if (hospName.equals(candidate.getHospName())) {
                            hospitalBean = candidate;
                            break;
                        }
                    }
                    hospId = hospitalBean.getHospId();
                    RelationHospitalBean relationHospitalBean = mItems.get(mPosition);
                    relationHospitalBean.setHospital(hospName);
                    relationHospitalBean.setHospitalId(hospId);

                }
            }
        });

        // Focus lets the list take taps, and with outside touch and a background drawable set, a
        // tap outside the window closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // Shown below the anchor view with zero offsets.
        mPopupWindow.showAsDropDown(mView,0,0,pos);


    }

    @Override
    public void onBackPressed() {

        // back() sets the result and finishes before the default handling runs.
        back();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the window reference when the screen is destroyed.
        mPopupWindow=null;
        super.onDestroy();
    }
}
