/*
 * Holds the widgets of one saved-recording row, three TextViews and a LinearLayout, plus a click
 * flag. Code can then update a row's labels and toggle its state without looking the views up
 * again.
 */
package com.zenvabex.bean;

import android.widget.LinearLayout;
import android.widget.TextView;

public class SavedRecorderBean {
    private TextView modefydate;
    private TextView date;
    private TextView upload;
    private LinearLayout modifyll;
    /**
     * A primitive boolean, false until set; its getter uses the get prefix instead of is.
     */
    private boolean isclicked;

    public boolean getIsclicked() {
        return isclicked;
    }

    public void setIsclicked(boolean isclicked) {
        this.isclicked = isclicked;
    }

    public TextView getModefydate() {
        return modefydate;
    }

    public void setModefydate(TextView modefydate) {
        this.modefydate = modefydate;
    }

    public TextView getDate() {
        return date;
    }

    public void setDate(TextView date) {
        this.date = date;
    }

    public TextView getUpload() {
        return upload;
    }

    public void setUpload(TextView upload) {
        this.upload = upload;
    }

    public LinearLayout getModifyll() {
        return modifyll;
    }

    public void setModifyll(LinearLayout modifyll) {
        this.modifyll = modifyll;
    }
}
