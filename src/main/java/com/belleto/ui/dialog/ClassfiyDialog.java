/*
 * Shows a dialog whose RecyclerView lays out the given CourseBean list in a four-column grid
 * through ClassfiyDialogAdapter, and reports taps back as positions. onCreate inflates the layout,
 * finds the list, attaches the manager, decoration and adapter, then registers the item listener.
 * A registered OnClassfiyDialogTouchListener receives the tapped index.
 */
package com.belleto.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvabex.bean.CourseBean;
import com.belleto.adapter.ClassfiyDialogAdapter;
import com.belleto.ui.R;
import com.belleto.util.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ClassfiyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RecyclerView mRecyclerView;
    private OnClassfiyDialogTouchListener listener;
    private TextView loadmore;
    private ImageView close;
    private List<String> queLists;
    private List<CourseBean> courses;
    private ClassfiyDialogAdapter adapter;
    List<String> mlist = new ArrayList<>();

    public ClassfiyDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and course list that initData hands to the layout
     * manager, decoration and adapter; the one-argument constructor leaves both null.
     */
    public ClassfiyDialog(Context context, int themeResId, List<CourseBean> cour) {
        super(context, themeResId);
        this.context = context;
        this.courses = cour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classfiy_dialog);
        // initView must run first, since initData and initListener both dereference mRecyclerView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.classfiy_dialog_recyclerView);
    }

    private void initListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps made before setOnClassfiyDialogTouchListener is called are dropped; the
                // value passed on is the adapter position of the tapped cell.
                if (listener != null) {
                    listener.onTextClick(position);
                }
            }
        });

    }

    private void initData() {

        // Four columns per row: ten courses give three rows, the last holding two cells.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        adapter = new ClassfiyDialogAdapter(context, courses);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(context));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }

    public interface OnClassfiyDialogTouchListener {
        public void onTextClick(int pos);
    }
    public void setOnClassfiyDialogTouchListener(OnClassfiyDialogTouchListener listener) {
        this.listener = listener;
    }
}
