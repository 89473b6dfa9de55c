/*
 * Binds CourseBean items to rows holding one text view, showing each item's value and setting the
 * view's selected state from the item's own getSelected flag. The highlight follows the data, so
 * moving the selection means updating the beans and binding the rows again.
 */
package com.belleto.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.CourseBean;
import com.belleto.ui.R;

import java.util.List;

public class ClassfiyActivityAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    private Context context;
    private boolean mSelect = false;
    private static boolean isStart = true;

    public ClassfiyActivityAdapter(Context context, List<CourseBean> data) {
        super(R.layout.item_classfiy_activity_textview, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        helper.setText(R.id.item_classfiy_activity_textview, item.getValue());
        TextView mTextView = helper.getView(R.id.item_classfiy_activity_textview);

        // Both branches set the state explicitly, because a recycled row could otherwise keep the
        // previous item's highlight.
        boolean isSelected = item.getSelected();
        if (isSelected) {
            mTextView.setSelected(true);
        } else {
            mTextView.setSelected(false);
        }

    }


}
