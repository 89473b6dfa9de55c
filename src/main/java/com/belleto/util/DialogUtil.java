/*
 * Builds and shows a two-button alert whose clicks are forwarded to a MyAlertDialog listener.
 */
package com.belleto.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtil {

	/** 左右两个按钮的回调, 由调用者关闭对话框 */
	public interface MyAlertDialog {
		void setLeftBt(AlertDialog dialog);

		void setRightBt(AlertDialog dialog);
	}

	/**
	 * @param msg 提示内容
	 * @param left 左按钮文字
	 * @param right 右按钮文字
	 */
	public static AlertDialog showAlertDialog(Context context, String msg, String left, String right,
			final MyAlertDialog listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg).create();
		// The left text goes on the positive button and the right text on the negative one. Each
		// callback receives the dialog itself.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, left, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.setLeftBt(dialog);
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, right, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.setRightBt(dialog);
			}
		});
		// The dialog is already showing when it is returned.
		dialog.show();
		return dialog;
	}
}
