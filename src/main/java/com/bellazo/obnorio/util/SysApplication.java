package com.bellazo.obnorio.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理已打开的Activity
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
