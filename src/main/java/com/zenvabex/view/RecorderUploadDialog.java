/*
 * Shows a non-cancelable upload dialog with a numeric progress bar and a cancel button. The
 * progress listener gets the bar once when the dialog is created, and setProgress updates max and
 * value on later calls.
 */
package com.zenvabex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

public class RecorderUploadDialog extends Dialog implements View.OnClickListener {
	private ListView listView;
	private TextView loadmore;
	List<String> mlist = new ArrayList<String>();
	private Context context;
	private TextView cancle,confirm;
	private NumberProgressBar progressBar;
	private int mprogress=0;
	/**
	 * This constructor leaves context unset.
	 */
	public RecorderUploadDialog(Context context) {
		super(context);
	}

	public RecorderUploadDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		this.setCancelable(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_dialog);
		initView();
		initListener();
		initData();
	}

	/**
	 * The bar starts with a maximum of 100 and the stored starting value of 0, until setProgress
	 * replaces the maximum.
	 */
	private void initView() {
		cancle= (TextView) findViewById(R.id.upload_dialog_cancel);
		progressBar= (NumberProgressBar) findViewById(R.id.upload_dialog_progressBar);
		progressBar.setMax(100);
		progressBar.setProgress(mprogress);
	}

	private void initListener() {
        cancle.setOnClickListener(this);
	}

	/**
	 * The progress listener is called only here, once during onCreate, so it must be registered
	 * before the dialog is shown to receive the bar.
	 */
	private void initData() {
		progressBar.setProgress(mprogress);
		if (progressListener!=null){
			progressListener.onPregress(progressBar);
		}
	}
	public interface OnRecorderUploadDialogTouchListener {
		void onCancle();
	}
	@Override
	public void onClick(View v) {
		// Cancel notifies the listener before dismissing; the dialog closes whether or not a
		// listener is set.
		if (v.getId()==R.id.upload_dialog_cancel){
			if (listener!=null){
				listener.onCancle();
			}
			RecorderUploadDialog.this.dismiss();
		}
	}

	private OnRecorderUploadDialogTouchListener listener;
	public void setOnRecorderUploadDialogTouchListener(
			OnRecorderUploadDialogTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Before onCreate the bar is null, so the call only logs. Each call sets the maximum to the
	 * total size, so the bar shows bytes rather than percent.
	 */
	public void setProgress(long totalsize,long currentsize) {
		if (progressBar!=null){
			progressBar.setMax((int)totalsize);
			progressBar.setProgress((int) currentsize);
		}
		// 总大小为0时不做除法
		Log.e(RecorderUploadDialog.class.getSimpleName(), "______________"+(totalsize != 0 ? currentsize / totalsize : 0));
	}
	public interface OnUploadDialogProgressTouchListener{
		void onPregress(NumberProgressBar progressBar);
	}
	/**
	 * Set it before show, since initData is its only caller.
	 */
	private OnUploadDialogProgressTouchListener progressListener;
	public void setOnUploadDialogProgressTouchListener(OnUploadDialogProgressTouchListener listener){
		progressListener=listener;
	}
}
