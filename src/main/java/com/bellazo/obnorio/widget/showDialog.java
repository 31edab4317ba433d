/*
 * Confirmation dialog that keeps the title, message and OK listener given at construction. Each
 * mshowDialog call builds and shows a new AlertDialog. The positive button runs the caller's
 * listener; the negative button only dismisses.
 */
package com.bellazo.obnorio.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：确定执行传入的操作，取消关闭
 */
public class showDialog {

	private Context context;
	private String title;
	private String message;
	private DialogInterface.OnClickListener okListener;

	public showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.okListener = okListener;
	}

	public void mshowDialog() {
		// Because every call builds its own dialog, two calls show two stacked dialogs.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
