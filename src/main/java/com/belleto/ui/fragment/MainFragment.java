/*
 * Shows course categories as a tabbed pager and offers a popup grid for jumping straight to one
 * category. A GET request returns a list of course beans, and each bean becomes a CourseFragment
 * keyed by its dict id. The pager adapter and tab strip are then rebuilt from the shared courses
 * and fragments lists. Whenever a page is chosen, by swiping, by tab or by tapping a popup cell,
 * its index is saved under "currentposition" through SpUtil. The popup grid reads the same courses
 * list, so a cell's position matches the pager page.
 */
package com.belleto.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.base.BaseFragment;
import com.zenvabex.bean.CourseBean;
import com.zenvabex.bean.CourseListBean;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.ClassfiyDialogAdapter;
import com.belleto.adapter.CourseFragment;
import com.belleto.adapter.MainFragmentViewPagerAdapter;
import com.belleto.ui.R;
import com.belleto.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MainFragment.class.getSimpleName();

    private ViewPager mViewPager;
    private List<String> list = new ArrayList<>();
    private MainFragmentViewPagerAdapter adapter;
    /**
     * Kept parallel to courses: the fragment at index i shows the category at courses.get(i).
     */
    private List<CourseFragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first response with result 0 arrives.
     */
    private List<CourseBean> courses;
    private PagerSlidingTabStrip tabIndicator;
    private RecyclerView mRecyclerView;
    private ImageView mAddMore;
    private PopupWindow mPopupWindow;
    private RecyclerView popRecyclerView;
    private ClassfiyDialogAdapter popAdapter;
    private List<TextView> colors = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.main_fragment;
    }

    @Override
    protected void initView() {
        tabIndicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.mainfragment_tabPageIndicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mainfragment_viewpager);
        mAddMore = (ImageView) rootView.findViewById(R.id.mainfragment_add_classify);
    // Resets the "isclassfiyactivity" preference to false every time the views are bound.
    SpUtil.SaveBoolean(context,"isclassfiyactivity",false);
    }

    @Override
    protected void initListener() {

        MyPageChangeListener listener = new MyPageChangeListener();
        // The tab strip relays page changes to this listener once setViewPager below binds it to
        // the pager.
        tabIndicator.setOnPageChangeListener(listener);

        mAddMore.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * A null body is ignored, and a nonzero result shows the server's message in a toast and
     * leaves the pager untouched.
     */
    private void getCourseList(FragmentActivity activity) {
        OkGo.get("http://api.courses.example/ccmedp/m/dict/kl").execute(new JsonCallback<CourseListBean>() {

            @Override
            public void onSuccess(CourseListBean courseListBean, Call call, Response response) {
                if (courseListBean != null) {
                    if (courseListBean.getResult() == 0) {
                        courses = courseListBean.getData();
                        // Cleared before refilling so a repeated load does not stack duplicates;
                        // five categories loaded twice would otherwise give ten fragments.
                        fragments.clear();
                        for (int i = 0; i < courses.size(); i++) {
                            fragments.add(new CourseFragment(courses.get(i).getDictId()));
                        }


                        // The response can arrive after the fragment has been detached, and
                        // getChildFragmentManager cannot be used then, so the pager is only
                        // rebuilt while the fragment is attached.
                        if (isAdded()) {
                            adapter = new MainFragmentViewPagerAdapter(getChildFragmentManager(), fragments, courses);
                            mViewPager.setAdapter(adapter);
                            // Called after setAdapter because the strip builds its tabs from the
                            // pager's current adapter.
                            tabIndicator.setViewPager(mViewPager);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(context, courseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

            }


        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainfragment_add_classify:
                showCourseDialog();
                break;
            default:
                break;
        }
    }

    private void showCourseDialog() {

        View view = View.inflate(context, R.layout.classfiy_dialog, null);
        popRecyclerView = (RecyclerView) view.findViewById(R.id.classfiy_dialog_recyclerView);
        // Four columns per row, so ten categories fill rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        popAdapter = new ClassfiyDialogAdapter(context, courses);
        popRecyclerView.setLayoutManager(layoutManager);
        popRecyclerView.setAdapter(popAdapter);
        popRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid and the pager are both built from courses, so a cell's position is also
                // its page index.
                mViewPager.setCurrentItem(position);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                SpUtil.SaveInt(context, "currentposition", position);
            }
        });

        int width = UiUtil.dp2px(370);
        // 300 dp is converted to pixels for the popup's height, while its width fills the parent.
        int height = UiUtil.dp2px(300);

        //popwindow弹出
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one with no bitmap, lets outside touches dismiss
        // the popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dropped directly below the tab strip with no offset, so it covers the top of the pager.
        mPopupWindow.showAsDropDown(tabIndicator, 0, 0);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // Each call sends a new request, and a successful result replaces the pager's adapter.
        getCourseList(activity);

    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "_________________" + position);
            // Uses the same index into fragments and courses and reapplies the category's dict id
            // to the fragment that was just selected.
            CourseFragment courseFragment = fragments.get(position);
            courseFragment.setDictId(courses.get(position).getDictId());
            SpUtil.SaveInt(context, "currentposition", position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
