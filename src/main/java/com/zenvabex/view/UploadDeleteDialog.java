/*
 * Non-cancelable two-button dialog that reports Cancel or Confirm to an optional listener and then
 * dismisses itself. onCreate sets the layout before finding the buttons, and finds them before
 * attaching this as their click handler.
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

public class UploadDeleteDialog extends Dialog implements android.view.View.OnClickListener
{

	private Context context;
	private TextView loadmore;
	private ListView listView;
	private TextView confirm, cancle;
	private OnUploadDeleteDialogTouchListener listener;
	List<String> mlist = new ArrayList<String>();

	public UploadDeleteDialog(Context context)
	{
		super(context);

	}

	/**
	 * Only this constructor stores the context and turns off cancelling.
	 */
	public UploadDeleteDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
		// Stops the back key from closing the dialog, so its two buttons are the user's way out.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_delete_dialog);
		// initView must run before initListener, because the listeners are set on the views it
		// finds.
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		cancle = (TextView) findViewById(R.id.upload_delete_dialog_cancle);
		confirm = (TextView) findViewById(R.id.upload_delete_dialog_confirm);
	}

	private void initListener()
	{
		cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);

	}

	private void initData()
	{

	}

	@Override
	public void onClick(View v)
	{
		// The listener is called before dismiss(); without a listener the tap still closes the
		// dialog.
		if (v.getId() == R.id.upload_delete_dialog_cancle)
		{
			if (listener != null)
			{
				listener.onCancle();
			}
			dismiss();
		}
		else if (v.getId() == R.id.upload_delete_dialog_confirm)// 完成
		{
			if (listener != null)
			{
				listener.onConfirm();
			}
			dismiss();
		}

	}

	/**
	 * Replaces any previous listener; null leaves the buttons only dismissing.
	 */
	public void setOnUploadDeleteDialogTouchListener(OnUploadDeleteDialogTouchListener listener)
	{
		this.listener = listener;
	}

	public interface OnUploadDeleteDialogTouchListener{
		void onCancle();

		void onConfirm();
	}
}
