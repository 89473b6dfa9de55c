/*
 * Lists the rows of MyDb1, the database that RecordingFragment1 saves into, newest first. initData
 * queries the rows, and initListener reverses them into newRecorderList and attaches an adapter
 * that is created only once. When the adapter reports a change, both steps run again. The
 * lifecycle methods pause playback and control the adapter's handler.
 */
package com.belleto.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvabex.adapter.savedRecorderAdapter1;
import com.zenvabex.base.AbbottBaseFragment;
import com.zenvabex.bean.RecorderBean;
import com.zenvabex.dao.MyDb1;
import com.zenvabex.utils.RecorderPlayer;
import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存录音列表
 */

public class SavedRecorderFragment1 extends AbbottBaseFragment {

    private TextView commonTitle_save, title, back;
    private ListView mListView;
    private savedRecorderAdapter1 adapter;
    private List<RecorderBean> recorderBeanList;
    private boolean isDestroy;
    private TextView textView;
    private List<RecorderBean> newRecorderList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_saved_recorder;
    }

    @Override
    protected void initView() {
        commonTitle_save = (TextView) rootView.findViewById(R.id.activity_commonTitle_save);
        back = (TextView) rootView.findViewById(R.id.common_titile_back);
        title = (TextView) rootView.findViewById(R.id.common_titile);
        mListView = (ListView) rootView.findViewById(R.id.fragment_saved_listview);
    }

    @Override
    protected void initListener() {
        newRecorderList.clear();
        if (recorderBeanList != null) {
            //将列表逆转显示最新的在前面
            for (int i = 0; i < recorderBeanList.size(); i++) {
                // The newest row ends up first: with three rows, index 0 gets row 2. Clearing the
                // list first stops repeated calls from adding duplicates.
                newRecorderList.add(recorderBeanList.get(recorderBeanList.size() - 1 - i));
            }
            if (adapter == null) {
                adapter = new savedRecorderAdapter1(context, newRecorderList);
            } else {
                adapter.notifyDataSetChanged();
            }
            adapter.setonModifyCompleteListener(new savedRecorderAdapter1.onModifyCompleteListener() {
                @Override
                public void onComplete() {
                    // The rows are queried again before they are reversed, so the edit made
                    // through the adapter appears in the list.
                    SavedRecorderFragment1.this.initData();
                    SavedRecorderFragment1.this.initListener();
                    adapter.notifyDataSetChanged();
                }
            });
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        // Relies on initView having already looked up back and title.
        back.setVisibility(View.GONE);
        title.setText("已保存");
        MyDb1 db = new MyDb1(context);
        recorderBeanList = db.query();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
        if (adapter != null) {
            adapter.reset();
            adapter.stopHandler();
        }
        RecorderPlayer.relese();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // This runs only after an adapter was created; onResume restarts the adapter's handler
            // under the same condition.
            RecorderPlayer.pause();
            adapter.stopHandler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.startHandler();
        }
    }

}
