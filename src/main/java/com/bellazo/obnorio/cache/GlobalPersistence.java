/*
 * Keeps app-wide flags in a Persistence store named "global": login state, account status and a
 * start flag. Each getter returns a default when its key is absent. getInstance builds a new
 * wrapper on each call, so separate instances share data only through the store.
 */
package com.bellazo.obnorio.cache;

import android.content.Context;

import com.bellazo.obnorio.util.Persistence;

public class GlobalPersistence {
	private Persistence persistence;
	private Context context;

	private GlobalPersistence(Context context) {
		this.context = context;
		persistence = new Persistence(this.context, "global");
	}

	public boolean isLogin() {
		// 可能是第一次
		String result = persistence.get("isLogin", String.class);
		if (result == null || "false".equals(result)) {
			return false;
	}

	return true;

}

	public void setLogin(boolean b) {
		String isLogin = b ? "true" : "false";
		persistence.put("isLogin", isLogin);
	}

	public static int STATUS_NORMAL = 0;
	public static int STATUS_REGISTER = 1;// 未完成注册
	public static int STATUS_VISITOR = 2;// 游客

	/**
	 * Falls back to STATUS_NORMAL (0) when no status has been stored.
	 */
	public int getStatus() {
		Integer status = persistence.get("status", Integer.class);
		if (status == null) {
			status = STATUS_NORMAL;
		}
		return status;
	}

	public void setStatus(int status) {
		persistence.put("status", status);
	}

	public static GlobalPersistence getInstance(Context context) {
		return new GlobalPersistence(context);
	}

	public void setIsStart(boolean b) {
		persistence.put("isStart", b);
	}

	/**
	 * Defaults to true when the key was never written.
	 */
	public boolean getIsStart() {
		Boolean isStart = persistence.get("isStart", Boolean.class);
		if (isStart == null) {
			isStart = true;
		}
		return isStart;
	}

}
