/*
 * Shows a progress dialog with a title and message, first dismissing the one this instance is
 * still showing, so this instance keeps at most one open.
 */
package com.bellazo.obnorio.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示进度对话框
 */
public class ShowProcess {

	private Context context;

	private ProgressDialog progressDialog;

	public ShowProcess(Context context) {
		// 可能在Activity创建之前调用，这里只保存Context
		this.context = context;
	}

	public void showProgress(String title, String msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// This is the first use of the Context, so by the time this is called the Context must be
		// able to show a dialog.
		progressDialog = ProgressDialog.show(context, title, msg);
	}
}
