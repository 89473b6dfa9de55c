/*
 * Binds course beans to two grid layouts chosen by item type: type 1 shows a top image with the
 * course name, and type 3 shows a course card with name, cover, credit and study count. The list
 * it is given is used directly as the adapter's data, and covers load asynchronously through the
 * shared image loader.
 */
package com.belleto.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.NewCourseDetialBean;
import com.belleto.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainRecyclerViewAdapter extends BaseMultiItemQuickAdapter<NewCourseDetialBean, BaseViewHolder> {


    public MainRecyclerViewAdapter(List data) {
        super(data);
        // These type ids must match the first argument of the beans CourseFragment builds: 1 for
        // the top entry and 3 for regular courses.
        addItemType(1, R.layout.item_image_view);
        addItemType(3, R.layout.item_main_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCourseDetialBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                ImageView topImage = helper.getView(R.id.item_image_view);
                helper.setText(R.id.item_image_view_text, item.getDetialBean().getName());
                ImageLoader.getInstance().displayImage(item.getDetialBean().getCover(), topImage);
                break;
            case 3:
                helper.setText(R.id.item_main_recyclerview_textview, item.getDetialBean().getName());
                ImageView imageView = helper.getView(R.id.item_main_recyclerview_image);
                // The placeholder is set before the cover loads, so a recycled card does not
                // briefly show the previous row's image.
                imageView.setImageResource(R.drawable.mv4);
                // The tag records the cover this view was last bound to.
                imageView.setTag(item.getDetialBean().getCover());
                if (item.getDetialBean().getCover().equals(imageView.getTag())) {
                    ImageLoader.getInstance().displayImage(item.getDetialBean().getCover(), imageView);
                }
                int position = helper.getPosition();
                // The numbers are appended to "" because setText with a bare int would be taken as
                // a string resource id.
                helper.setText(R.id.item_main_recyclerview_learnTime, item.getDetialBean().getCredit() + "");
                helper.setText(R.id.item_main_recyclerview_learnNum, item.getDetialBean().getStudyNumber() + "");
                Log.e(MainRecyclerViewAdapter.class.getSimpleName(), "___________" + position);

                break;
        }
    }
}
