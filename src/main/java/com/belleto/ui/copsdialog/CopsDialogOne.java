/*
 * Shows a themed dialog with one text field and two tappable labels. The confirm label passes the
 * typed text to the listener given at construction and then closes the dialog; the cancel label
 * only cancels. Views are looked up and wired in onCreate, so they exist only once the dialog is
 * first shown.
 */
package com.belleto.ui.copsdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belleto.ui.R;

/**
 * @ClassName: CopsDialogOne
 * @Description: 一个编辑框Dialog
 */


public class CopsDialogOne extends Dialog {

    private EditText pswEdit;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Set by the constructor and called from the click handler without a null check, so it must
     * not be null.
     */
    private OnCustomDialogListener customDialogListener;

    public CopsDialogOne(Context context, OnCustomDialogListener customListener) {
        super(context, R.style.dialog);
        this.customDialogListener = customListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cops_dialog_one);
        pswEdit = (EditText) findViewById(R.id.edit_cops_dialog);
        cancelButton = (TextView) findViewById(R.id.tv_cops_cancle);
        okButton = (TextView) findViewById(R.id.dialog_btn_ok);
        cancelButton.setOnClickListener(buttonDialogListener);
        okButton.setOnClickListener(buttonDialogListener);
    }

    /**
     * 处理对话框按钮点击事件
     *
     */
    private View.OnClickListener buttonDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the cancel id is tested, so any other clicked view is treated as confirm.
            if (v.getId() == R.id.tv_cops_cancle) {
                // Uses cancel() rather than dismiss(), so a cancel listener, if one is set, runs
                // and back is not called.
                cancel();
            } else {
                // Sends the raw text, which may be empty, before dismissing.
                customDialogListener.back(pswEdit.getText().toString());
                dismiss();
            }
        }
    };

    /**
     * 自定义一个对话框监听接口
     *
     */
    public interface OnCustomDialogListener {
        void back(String str);
    }
}
