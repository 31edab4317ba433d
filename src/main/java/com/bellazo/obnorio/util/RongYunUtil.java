/*
 * Connects to the RongIM chat service in two asynchronous steps. It first asks the app server for
 * a token, then passes the token and user id to RongIM.connect. Only a full success reaches the
 * subclass's onSuccess. A null answer, a non-200 code, a failed token request or a connect error
 * all show the same failure toast.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.obnorio.client.ta.bubble.api.RongTokenAPi;
import org.obnorio.client.ta.bubble.receiver.IRongTokenReceiver;
import org.obnorio.entity.rong.RongResponse;

/**
 * 连接融云：先从服务器取得token，再用token连接
 */
public abstract class RongYunUtil {

	private Context context;

	public RongYunUtil(Context context) {
		this.context = context;
	}

	/** 连接成功 */
	public abstract void onSuccess(String userId);

	public void connect() {
		new RongTokenAPi(new IRongTokenReceiver() {

			@Override
			public void getRongResponseSuccess(RongResponse rongResponse) {
				// A null answer is checked before getCode is called.
				if (rongResponse == null || rongResponse.getCode() != 200) {
					connectFail();
					return;
				}
				RongIM.connect(rongResponse.getToken(), rongResponse.getUserId(),
						new RongIMClient.ConnectCallback() {

							@Override
							public void onSuccess(String userId) {
								// This call is qualified with RongYunUtil.this because, inside the
								// callback, a plain onSuccess would call the callback's own method
								// again.
								RongYunUtil.this.onSuccess(userId);
							}

							@Override
							public void onError(String reason) {
								connectFail();
							}
						});
			}

			@Override
			public void getRongResponseFail(Throwable e) {
				connectFail();
			}
		}).getToken();
	}

	private void connectFail() {
		Toast.makeText(context, "连接聊天服务器失败", Toast.LENGTH_SHORT).show();
	}
}
