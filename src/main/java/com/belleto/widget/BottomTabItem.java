/*
 * A LinearLayout tab whose selection is set on itself. ViewGroup.setSelected also marks every
 * child view selected, so selector icons and text colors in the children switch together.
 */
package com.belleto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部导航的一个标签. 图标和文字是布局里的子控件, 选中状态通过 selected 传给它们
 * (配合 selector 切换图标和文字颜色).
 */
public class BottomTabItem extends LinearLayout {

    public BottomTabItem(Context context) {
        super(context);
    }

    public BottomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
    }
}
