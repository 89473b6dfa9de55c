/*
 * Lists the locally stored watch history with the most recent entry first, lets the user reopen a
 * course, and offers an edit mode for deleting entries. onCreate binds the views and then runs
 * initView, initListener and initData. initData reads every row from MySeeHistoryDao, copies them
 * in reverse into newSeeHistories and gives that list to NewWatchHistoryAdapter. The adapter's
 * position-to-checked map is the state shared by deleteData, selectAll and cacelAll, while
 * editData flips isEdited and the checkbox visibility. Item taps navigate only outside edit mode:
 * to the course detail when logged in, and to login otherwise.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.newbean.SeeHistory;
import com.zenvabex.dao.gen.MySeeHistoryDao;
import com.belleto.adapter.NewWatchHistoryAdapter;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 观看历史
 */

public class NewWatchHistoryActivity extends AutoLayoutActivity {

    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;
    @BindView(R.id.activity_newWatchHistory_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_newWatchHistory_delete)
    TextView mDelete;
    private NewWatchHistoryAdapter mAdapter;

    List<String> lists = new ArrayList<>();
    /**
     * True while the checkboxes and delete button are shown; row taps are ignored in that state,
     * and editData is the only place it changes.
     */
    private boolean isEdited = false;
    /**
     * Reversed copy of the database rows that backs the adapter; initData clears it before
     * refilling, so a repeated call would not duplicate rows.
     */
    private List<SeeHistory> newSeeHistories = new ArrayList<>();
    private List<SeeHistory> seeHistories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_watch_history);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        topbarCenterTitle.setText("观看历史");
        topbarBtnRight.setText("编辑");
    }

    private void initListener() {
        //添加item点击事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap does nothing in this listener.
                if (isEdited) {//编辑状态
                } else {//非编辑状态
                    if (mAdapter.getData() == null) {
                        return;
                    }
                    // Position refers to the reversed list, so position 0 is the last row returned
                    // by the database query.
                    SeeHistory seeHistory = mAdapter.getData().get(position);
                    int mCourseId = seeHistory.getCourseId();
                    //判断用户是否登录
                    boolean isLogin = PreferenceUtil.getBoolean(NewWatchHistoryActivity.this, "isLogin", false);
                    if (isLogin) {//登录
                        //执行跳转
                        Intent intent = new Intent(NewWatchHistoryActivity.this, NewCourseDetailActivity.class);
                        intent.putExtra("courseId", mCourseId);
                        // The entry's stored current time travels under the key histotytime, which
                        // the receiving activity has to read with the same spelling.
                        intent.putExtra("histotytime", seeHistory.getCurrentTime());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                    } else {//没登录
                        Intent intent = new Intent(NewWatchHistoryActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                    }
                }

            }
        });
    }

    private void initData() {
        //关闭item刷新时的动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置列表样式 为 垂直方向
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        //获取数据库内数据，倒序显示
        newSeeHistories.clear();
        seeHistories = MySeeHistoryDao.queryAll();
        // Walks from the end so the last row returned shows first; for example, query order A, B,
        // C becomes C, B, A.
        for (int i = seeHistories.size() - 1; i >= 0; i--) {
            newSeeHistories.add(seeHistories.get(i));
        }
        mAdapter = new NewWatchHistoryAdapter(this, newSeeHistories);
        //绑定适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.topbar_btn_left, R.id.topbar_btn_Right, R.id.activity_newWatchHistory_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.topbar_btn_Right://编辑按钮
                editData();
                break;
            case R.id.activity_newWatchHistory_delete:
                deleteData();
                break;
        }
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        // Walks positions from the highest down so that removing an item does not shift the
        // indexes still to be visited. With rows 1 and 3 of 5 checked, row 3 goes first and index
        // 1 still names the same entry. Each checked entry is deleted from the database by id
        // before it leaves the list.
        Map<Integer, Boolean> map = mAdapter.getMap();
        int size = map.size();
        for (int i = size - 1; i >= 0; i--) {
            if (map.get(i) && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                SeeHistory seeHistory = (SeeHistory) mAdapter.getData().get(i);
                MySeeHistoryDao.delete(seeHistory.getId());
                mAdapter.getData().remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
        //清空map
        map.clear();
        // Rebuilds the map with one unchecked entry per remaining row so the keys again match
        // positions; 5 rows with 2 deleted leaves keys 0, 1 and 2 set to false.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            map.put(i, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        Map<Integer, Boolean> map = mAdapter.getMap();
        // Marks every key from 0 to map.size() - 1, which assumes the keys are exactly the current
        // positions, as deleteData leaves them.
        for (int i = 0; i < map.size(); i++) {
            map.put(i, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消全选
     */
    private void cacelAll() {
        Map<Integer, Boolean> map = mAdapter.getMap();
        for (int i = 0; i < map.size(); i++) {
            map.put(i, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑按钮
     */
    private void editData() {
        // Entering edit mode relabels the right button to 完成, shows the checkboxes and reveals the
        // delete button; leaving reverses each step. The checked map is not touched here.
        if (isEdited) {
            isEdited = false;
            topbarBtnRight.setText("编辑");
            //隐藏选择框
            mAdapter.setCBIsShow(false);
            mAdapter.notifyDataSetChanged();
            mDelete.setVisibility(View.GONE);
        } else {
            isEdited = true;
            topbarBtnRight.setText("完成");
            mAdapter.setCBIsShow(true);
            mAdapter.notifyDataSetChanged();
            mDelete.setVisibility(View.VISIBLE);
        }
    }
}
