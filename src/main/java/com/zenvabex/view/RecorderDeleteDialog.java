/*
 * Shows a non-cancelable confirmation dialog with cancel and confirm buttons; a click tells the
 * registered listener which button was pressed and then dismisses the dialog.
 */
package com.zenvabex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

public class RecorderDeleteDialog extends Dialog implements View.OnClickListener {
	private ListView listView;
	private TextView loadmore;
	List<String> mlist = new ArrayList<String>();
	private Context context;
	private TextView cancle,confirm;
	/**
	 * This constructor leaves context unset and keeps the default cancelable behaviour.
	 */
	public RecorderDeleteDialog(Context context) {
		super(context);
	}

	/**
	 * setCancelable(false) stops the back key from closing the dialog, so it closes only through
	 * its buttons.
	 */
	public RecorderDeleteDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		this.setCancelable(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_dialog);
		initView();
		initListener();
		initData();
	}

	private void initView() {
        cancle= (TextView) findViewById(R.id.delete_dialog_cancle);
        confirm= (TextView) findViewById(R.id.delete_dialog_confirm);
	}

	private void initListener() {
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
	}

	private void initData() {

	}
	public interface OnRecorderDeleteDialogTouchListener {
		void onCancle();
		void onConfirm();
	}
	@Override
	public void onClick(View v) {
		// The listener is notified before dismiss, and the dialog still closes when no listener is
		// set.
		if (v.getId()==R.id.delete_dialog_cancle){
			if (listener!=null){
				listener.onCancle();
			}
			RecorderDeleteDialog.this.dismiss();
		}else if (v.getId()==R.id.delete_dialog_confirm){
			if (listener!=null){
				listener.onConfirm();
			}
			RecorderDeleteDialog.this.dismiss();
		}
	}

	/**
	 * Set the listener before the user can click; a null listener is skipped.
	 */
	private OnRecorderDeleteDialogTouchListener listener;
	public void setOnRecorderDeleteDialogTouchListener(
			OnRecorderDeleteDialogTouchListener listener) {
		this.listener = listener;
	}

}
