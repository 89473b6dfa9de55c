/*
 * Same shape as SavedItemBean: a row's LinearLayout plus an isclicked flag that starts false, used
 * to track which row is selected.
 */
package com.zenvabex.bean;

import android.widget.LinearLayout;

public class UploadItemBean {
    private LinearLayout mLL;
    private boolean isclicked;

    public LinearLayout getmLL() {
        return mLL;
    }

    public void setmLL(LinearLayout mLL) {
        this.mLL = mLL;
    }

    public boolean getIsclicked() {
        return isclicked;
    }

    public void setIsclicked(boolean isclicked) {
        this.isclicked = isclicked;
    }
}
