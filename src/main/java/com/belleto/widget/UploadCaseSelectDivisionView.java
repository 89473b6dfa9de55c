/*
 * A full-width PopupWindow built entirely in code: a title bar with a cancel label above a
 * ListView of category names. Tapping a row reports that category's dict id and value through
 * ValueChangeListener, then dismisses the popup. Cancel only dismisses. The listener is read at
 * click time, so setValueChangeListener can be called after construction, but must be called
 * before a tap for that choice to be reported.
 */
package com.belleto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleto.bean.PiCategory;

import java.util.ArrayList;

/**
 * 上传病例时选择科室的底部弹框: 点一项即选中并关闭.
 */
public class UploadCaseSelectDivisionView extends PopupWindow {

    /**
     * 选中科室的回调
     */
    public interface ValueChangeListener {
        /**
         * Receives the tapped category's getDictId() and getValue().
         */
        void numOfRooms(int id, String title);
    }

    private ValueChangeListener mListener;

    public UploadCaseSelectDivisionView(Context context, String title, final ArrayList<PiCategory> data) {
        super(context);
        // 12 dp converted with this context's density, used as padding on all four sides of both
        // labels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部: 标题和取消
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvTitle = new TextView(context);
        // A null or empty title falls back to the default prompt.
        tvTitle.setText(TextUtils.isEmpty(title) ? "请选择科室" : title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 lets the title take all the space left by the cancel label,
        // which pushes cancel to the right edge.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.parseColor("#2A8CFF"));
        tvCancel.setPadding(padding, padding, padding, padding);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
            }
        });
        bar.addView(tvCancel);
        root.addView(bar);

        ArrayList<String> names = new ArrayList<String>();
        // data must not be null, because the loop dereferences it. names keeps the same order as
        // data, so a clicked position indexes straight into data.
        for (PiCategory category : data) {
            names.add(category.getValue());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PiCategory category = data.get(position);
                if (mListener != null) {
                    mListener.numOfRooms(category.getDictId(), category.getValue());
                }
                dismissAnimation();
            }
        });
        // 列表最多占屏幕高度的一半
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        // The list gets a fixed height of half the screen, not just a cap; a 1920 px tall screen
        // gives 960 px. With few rows the rest stays blank.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take focus and key input away from the window beneath it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Uses the platform input-method window animation for showing and hiding.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * 关闭弹框 (带滑出动画)
     */
    public void dismissAnimation() {
        // The guard makes a second call, such as a row tap after cancel, do nothing once the popup
        // is already dismissed.
        if (isShowing()) {
            dismiss();
        }
    }
}
