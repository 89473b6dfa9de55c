/*
 * Shows course categories in a three-column grid fetched with OkGo and lets the user select at
 * most one. The selection is returned to the caller as the serializable "selectedclassfiy" extra
 * whenever the screen closes. The chosen index is also saved in SpUtil under
 * "selectedclassfiyposition" and reapplied after each fetch. The clicks map and each CourseBean's
 * selected flag are kept in step by the item click handler, and currentBean holds the bean to
 * return. initListener must run before the fetch succeeds, because the callback fills madapter's
 * list.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.CourseBean;
import com.zenvabex.bean.CourseListBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.ClassfiyActivityAdapter;
import com.belleto.ui.R;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ClassfiyActivity extends com.zenvabex.base.BaseActivity {

    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;

    private List<CourseBean> courses;

    private ClassfiyActivityAdapter madapter;

    private RecyclerView mRecyclerView;
    /**
     * Maps grid position to whether that cell is selected; initMap adds one false entry per
     * course, so its size matches courses.
     */
    private HashMap<Integer,Boolean> clicks = new HashMap<Integer, Boolean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classfiy;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_classfiy_recyclerView);

        // Three cells per row.
        GridLayoutManager manager = new GridLayoutManager(mcontext, 3);
        mRecyclerView.setLayoutManager(manager);

        // Records in SpUtil that this screen has been opened.
        SpUtil.SaveBoolean(mcontext,"isclassfiyactivity",true);
        
        topbarCenterTitle.setText("课程分类");
        topbarBtnRight.setText("保存");
    }

    @Override
    protected void initListener() {
        // The adapter is created here and later filled in place by getCourseList through
        // madapter.getData().
        madapter = new ClassfiyActivityAdapter(mcontext, courses);
        mRecyclerView.setAdapter(madapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Walks every index in clicks: the tapped position toggles and every other
                // position is cleared, so at most one course is selected. With position 2
                // selected, tapping 2 clears it and sets currentBean to null, while tapping 4
                // selects 4 and clears 2. Only a selection saves its index to SpUtil; clearing one
                // leaves the old saved index in place.
                for(int i =0;i<clicks.size();i++){
                    if(i == position){
                        Boolean isClicked = clicks.get(position);
                        CourseBean courseBean = courses.get(position);
                        if (isClicked) {
                            clicks.put(position, false);
                            courseBean.setSelected(false);
                            currentBean = null;
                            adapter.notifyDataSetChanged();
                        } else {
                            //选中后保存选中的datas的pos
                            SpUtil.SaveInt(mcontext, "selectedclassfiyposition",position);
                            clicks.put(position, true);
                            courseBean.setSelected(true);
                            currentBean =  courseBean;
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        CourseBean courseBean = courses.get(i);
                        clicks.put(i, false);
                        courseBean.setSelected(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Bean returned to the caller; null when nothing is selected.
     */
    private CourseBean currentBean;
    @Override
    protected void initData() {
        getCourseList();
    }

    /*
   * 初始化 clicks map
   */
    private void initMap() {
        // Cleared first so positions from an earlier, longer list do not remain.
        clicks.clear();
        for (int i = 0; i < courses.size(); i++) {
            clicks.put(i, false);
        }
    }

    private void getCourseList() {
        OkGo.get("http://api.course-portal.example/ccmedp/m/dict/kl")
                .params("publish", 1)
                .execute(new JsonCallback<CourseListBean>() {
                    @Override
                    public void onSuccess(CourseListBean courseListBean, Call call, Response response) {
                        if (courseListBean != null) {
                            // A result of 0 means success; any other result toasts the server
                            // message, and a null body is ignored.
                            if (courseListBean.getResult() == 0) {
                                courses = courseListBean.getData();
                                initMap();
                                int savePosition = SpUtil.getInt(mcontext, "selectedclassfiyposition");

                                // A saved index outside the new list is ignored and nothing is
                                // preselected. For example, a saved 7 with only 5 courses returned
                                // leaves every cell cleared.
                                if (savePosition >= 0 && savePosition < courses.size()) {
                                    CourseBean courseBean = courses.get(savePosition);
                                    courseBean.setSelected(true);
                                    clicks.put(savePosition,true);
                                    currentBean = courses.get(savePosition);
                                }
                                // The rows are replaced inside the adapter's own list rather than
                                // by handing courses to the adapter.
                                List<CourseBean> cours = madapter.getData();
                                cours.clear();
                                cours.addAll(courses);

                                madapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mcontext, courseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    private void jump2PreActivity() {
        Intent intent = new Intent();
        Bundle bundle =new Bundle();
        //把当前选中的item bean 传回上一个界面
        bundle.putSerializable("selectedclassfiy",currentBean);
        intent.putExtras(bundle);
        // RESULT_OK is set even when nothing is selected.
        setResult(RESULT_OK,intent);
    }
    @OnClick({R.id.topbar_btn_left, R.id.topbar_btn_Right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                // Both top-bar buttons return the current selection; the right one also toasts a
                // save message first.
                jump2PreActivity();
                finish();
                break;
            case R.id.topbar_btn_Right:
                Toast.makeText(mcontext,"保存成功",Toast.LENGTH_SHORT).show();
                jump2PreActivity();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so it reaches
        // the caller.
        jump2PreActivity();
        super.onBackPressed();
    }
}
