/*
 * Couples a row's LinearLayout with an isclicked flag, so list code can track which row view is
 * selected. The flag starts false.
 */
package com.zenvabex.bean;

import android.widget.LinearLayout;

public class SavedItemBean {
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
