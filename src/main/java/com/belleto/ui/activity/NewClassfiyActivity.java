/*
 * Shows a screen with a top bar titled for case types, a save button and a three-column grid list.
 * ButterKnife.bind fills the annotated view fields, so it must run before initView and initData
 * touch them.
 */
package com.belleto.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.ui.R;

public class NewClassfiyActivity extends Activity{

    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_classfiy);
        ButterKnife.bind(this);

        initView();

        initData();
    }

    /**
     * Both top-bar buttons are routed here; the left button closes the screen.
     */
    @OnClick({R.id.topbar_btn_left, R.id.topbar_btn_Right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
        }
    }

    private void initView() {
        topbarCenterTitle.setText("病例类型");
        topbarBtnRight.setText("保存");

    }

    private void initData() {
        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);
    }
}
