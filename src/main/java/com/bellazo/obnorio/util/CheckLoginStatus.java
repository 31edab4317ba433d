/*
 * Treats one exact status string as meaning not logged in and opens the login screen; any other
 * status, including null, returns false.
 */
package com.bellazo.obnorio.util;

import android.content.Context;

/**
 * 检查服务器返回的状态是否为未登录
 */
public class CheckLoginStatus {

	/**
	 * @return true 表示用户没有登录（已打开登录界面），调用者应结束当前界面
	 */
	public static boolean CheckIfLogin(Context context, String serviceStatus) {
		if ("没有登录的用户".equals(serviceStatus)) {
			ReLogin.ShowLoginActivity(context);
			return true;
		}
		return false;
	}
}
