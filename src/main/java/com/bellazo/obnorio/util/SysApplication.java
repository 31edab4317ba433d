/*
 * Lazily created process-wide singleton whose addActivity accepts an Activity and keeps nothing.
 */
package com.bellazo.obnorio.util;

import android.app.Activity;

/**
 * 管理已打开的Activity
 */
public class SysApplication {

	private static SysApplication instance;

	private SysApplication() {
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 应用里没有读取已打开Activity的地方，所以不保存它们（保存会让关闭的界面一直留在内存里）
	public void addActivity(Activity activity) {
	}
}
