/*
 * Opens the login screen from any kind of Context.
 */
package com.bellazo.obnorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;

/**
 * 重新登录：打开登录界面
 */
public class ReLogin {

	/**
	 * When called from an Activity, the login screen opens in that Activity's own task with no
	 * extra flag.
	 */
	public static void ShowLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			// 从Application等非Activity的Context启动需要新任务
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
