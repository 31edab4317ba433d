/*
 * Opens the Umeng share board from an Activity with the given text, using one static
 * UMSocialService shared by every helper.
 */
package com.bellazo.obnorio.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享
 */
public class UmengShareHelper {

	private static final UMSocialService umengController = new UMSocialService();

	private Activity activity;

	public UmengShareHelper(Activity activity) {
		this.activity = activity;
	}

	/** 打开分享面板，分享text */
	public void openShareBoard(String text) {
		// Because the controller is shared, the content set here replaces whatever another helper
		// set before.
		umengController.setShareContent(text);
		umengController.openShare(activity);
	}

	/** 不会返回null */
	public static UMSocialService getUmengcontroller() {
		return umengController;
	}
}
