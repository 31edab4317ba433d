/*
 * Starts Baidu push with the API key and, once the SDK reports a successful bind, registers the
 * returned user and channel ids with the server as an Android device.
 */
package com.bellazo.obnorio.util;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.bellazo.application.MainAplication;

import org.obnorio.client.news.api.BaiduBindAPI;
import org.obnorio.client.news.receiver.IBindBaiduResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.CloudPush;

/**
 * 绑定百度推送，并把绑定信息告诉服务器
 */
public class BaiduUtil {

	private static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	/** 百度推送的设备类型：3 为 Android */
	private static final int DEVICE_TYPE_ANDROID = 3;

	public static void bind(Context context) {
		// The listener is set before startWork so it is in place when the bind result arrives; a
		// nonzero errorCode skips the server call.
		PushManager.setBindListener(new PushManager.BindListener() {

			@Override
			public void onBind(Context context, int errorCode, String userId, String channelId) {
				if (errorCode != 0) {
					return;
				}
				new BaiduBindAPI(new IBindBaiduResponseReceiver() {

					@Override
					public void receivedCloudPush(ServiceResponse<CloudPush> response) {
						if ("ok".equals(response.getStatus())) {
							// Only an ok status marks the app as bound; failures are ignored and
							// leave the flag unchanged.
							MainAplication.setBindBaidu(true);
						}
					}

					@Override
					public void receivedCloudPushFail(Throwable e) {
					}
				}).bind(userId, channelId, DEVICE_TYPE_ANDROID);
			}
		});
		PushManager.startWork(context.getApplicationContext(), PushManager.LOGIN_TYPE_API_KEY,
				API_KEY);
	}
}
