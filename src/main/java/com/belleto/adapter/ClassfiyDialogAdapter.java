/*
 * Binds CourseBean items to single text rows and marks as selected only the row whose layout
 * position equals the int stored under "currentposition" through SpUtil. That value is read on
 * every bind, so it must be saved before the list is redrawn for the highlight to move.
 */
package com.belleto.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.CourseBean;
import com.zenvabex.utils.SpUtil;
import com.belleto.ui.R;

import java.util.List;

public class ClassfiyDialogAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    private Context context;
    private boolean mSelect = false;

    public ClassfiyDialogAdapter(Context context, List<CourseBean> data) {
        super(R.layout.item_textview, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        helper.setText(R.id.item_classfiy_dialog_textview, item.getValue());
        TextView mTextView = helper.getView(R.id.item_classfiy_dialog_textview);

        // 选中项位置保存在 sp 中
        int mPosition = SpUtil.getInt(context, "currentposition");
        // For a stored value of 2, only the third row is selected. Every other row is explicitly
        // deselected, since views are recycled.
        if (helper.getLayoutPosition() == mPosition) {
            mTextView.setSelected(true);
        } else {
            mTextView.setSelected(false);
        }

    }


}
