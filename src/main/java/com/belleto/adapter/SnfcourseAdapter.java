/*
 * Binds each SnfCourse row with its name and cover image. A placeholder drawable is shown first,
 * then the cover URL is loaded through Universal Image Loader.
 */
package com.belleto.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.SnfCourse;
import com.belleto.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SnfcourseAdapter  extends BaseQuickAdapter<SnfCourse, BaseViewHolder> {

    public SnfcourseAdapter(List<SnfCourse> data) {
       super(R.layout.item_snf_recyclerview, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SnfCourse item) {
        ImageView imageView = helper.getView(R.id.item_snf_recyclerview_image);
        // The placeholder covers any image left from a recycled row until the new load finishes.
        imageView.setImageResource(R.drawable.mv4);
        // The cover path is tagged on the view for the comparison below.
        imageView.setTag(item.getCoverPath());
        if (item.getCoverPath().equals(imageView.getTag())){
            // Loads the URL into the view asynchronously.
            ImageLoader.getInstance().displayImage(item.getCoverPath(),imageView);
        }
        helper.setText(R.id.item_snf_recyclerview_textview,item.getName());
        }
    }
