/*
 * Shows the user's related hospitals in a vertical list. It reads the saved token, attaches a
 * RelevancyHospitalAdapter, and registers a child-click listener on the RecyclerView. It then
 * posts the token to the server, and on result 0 with non-null data it swaps in an adapter built
 * on the returned list and copies the rows into mItems. A delete click removes the row's entry
 * from the adapter's position-keyed EditText map and then the row itself. The back, add and send
 * views are routed to onClick.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.RelationHospitalBean;
import com.zenvabex.bean.RelationHospitalListBean;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.RelevancyHospitalAdapter;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关联医院
 */

public class NewRelationHospitalActivity extends BaseActivity {

    List<RelationHospitalBean> mlists = new ArrayList<>();

    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;
    @BindView(R.id.activity_new_relevancy_hospital_add)
    ImageView mHospitalAdd;
    @BindView(R.id.activity_new_relevancy_hospital_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_new_relevancy_hospital_send)
    TextView mHospitalSend;
    private List<RelationHospitalBean> relevancyHospitalBeanList;
    private RelevancyHospitalAdapter mAdapter;
    private String token;
    /**
     * Holds a copy of the rows returned by the server.
     */
    private List<RelationHospitalBean> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_relation_hospital);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The saved login token is the only parameter of the list request.
        token = PreferenceUtil.getString(NewRelationHospitalActivity.this, "token", "");

        //获取关联医院
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attached before the request returns so the list has an adapter until data arrives.
        mAdapter = new RelevancyHospitalAdapter(relevancyHospitalBeanList);
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The listener reads the mAdapter field on each click, so after the adapter is replaced it
        // acts on the new one.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_add_hospital_city) {

                } else if (view.getId() == R.id.item_add_hospital_area) {
                } else if (view.getId() == R.id.item_add_hospital_all) {
                    HashMap<Integer, EditText> hospitals = mAdapter.getHospitals();
                    EditText hospital = hospitals.get(position);
                    String mhospital = hospital.getText().toString().trim();
                } else if (view.getId() == R.id.item_add_hospital_delete) {
                    // The map entry is removed first, while the position still refers to the row
                    // being deleted, and then the row itself.
                    HashMap<Integer, EditText> hospitals = mAdapter.getHospitals();
                    hospitals.remove(position);
                    mAdapter.remove(position);
                }
            }
        });

        OkGo.post("http://api.medcourse.example/ccmedp/m/userRegion/getList")
                .params("token", token)
                .execute(new JsonCallback<RelationHospitalListBean>() {
                    @Override
                    public void onSuccess(RelationHospitalListBean relationHospitalListBean, Call call, Response response) {
                        // A missing body, any non-zero result, or null data leaves the current
                        // adapter in place.
                        if (relationHospitalListBean != null && relationHospitalListBean.getResult() == 0) {
                            List<RelationHospitalBean> data = relationHospitalListBean.getData();
                            if (data != null) {
                                // A new adapter is built on the server list, not fed into the
                                // existing one.
                                mAdapter = new RelevancyHospitalAdapter(data);
                                mRecyclerView.setAdapter(mAdapter);
                                mItems.addAll(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are left to JsonCallback's own handling.
                        super.onError(call, response, e);
                    }
                });
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_new_relevancy_hospital_add, R.id.activity_new_relevancy_hospital_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                break;
            case R.id.activity_new_relevancy_hospital_add:
                break;
            case R.id.activity_new_relevancy_hospital_send:
                break;
        }
    }
}
