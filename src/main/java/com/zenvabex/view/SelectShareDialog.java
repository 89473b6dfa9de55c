/*
 * Shows a non-cancelable dialog with cancel and confirm buttons from the upload_delete_dialog
 * layout; either button notifies the listener and then dismisses the dialog.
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

public class SelectShareDialog extends Dialog implements View.OnClickListener {
	private ListView listView;
	private TextView loadmore;
	List<String> mlist = new ArrayList<String>();
	private Context context;
	private TextView cancle,confirm;
	/**
	 * This constructor leaves context unset and keeps default cancelability.
	 */
	public SelectShareDialog(Context context) {
		super(context);
	}

	/**
	 * Cannot be closed with the back key, so one of the two buttons must be used.
	 */
	public SelectShareDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		this.setCancelable(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_delete_dialog);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		cancle= (TextView) findViewById(R.id.upload_delete_dialog_cancle);
		confirm= (TextView) findViewById(R.id.upload_delete_dialog_confirm);
	}

	private void initListener() {
		cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	private void initData() {

	}
	public interface OnSelectShareDialogTouchListener {
		void onCancle();
		void onConfirm();
	}
	@Override
	public void onClick(View v) {
		// The listener is notified before dismiss; with no listener the dialog still closes.
		if (v.getId()==R.id.upload_delete_dialog_cancle){
			if (listener!=null){
				listener.onCancle();
			}
			SelectShareDialog.this.dismiss();
		}else if (v.getId()==R.id.upload_delete_dialog_confirm){
			if (listener!=null){
				listener.onConfirm();
			}
			SelectShareDialog.this.dismiss();
		}
	}

	/**
	 * Null until set; a click without a listener only dismisses.
	 */
	private OnSelectShareDialogTouchListener listener;
	public void setOnSelectShareDialogTouchListener(
			OnSelectShareDialogTouchListener listener) {
		this.listener = listener;
	}

}
