/*
 * Shows a red dot when there is new content, by comparing the largest ID seen locally, which the
 * subclass supplies, with the largest ID the server reports. The server value is kept after the
 * first valid answer so callers can later record it as seen. A failed request hides the dot.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.obnorio.entity.ServiceResponse;

/**
 * 比较本地记录的最大ID和服务器的最大ID，有新内容时显示红点
 */
public abstract class MaxIdTemplateHandle {

	private ImageView redDot;

	private Context context;

	private Integer serverMaxId;// 服务器返回前为null

	public MaxIdTemplateHandle(ImageView redDot, Context context) {
		this.redDot = redDot;
		this.context = context;
	}

	public abstract int getLocalMaxId();

	protected Context getContext() {
		return context;
	}

	/**
	 * 服务器还没有返回时取本地的值，这样记下它不会让已看过的内容重新显示为新的
	 */
	public int getServerMaxId() {
		return serverMaxId == null ? getLocalMaxId() : serverMaxId;
	}

	public void getMaxIdSuccess(ServiceResponse<Integer> response) {
		List<Integer> results = response.getResults();
		// A status other than "ok", or results that are null, empty or start with null, leave both
		// the stored value and the dot as they were.
		if (!"ok".equals(response.getStatus()) || results == null || results.isEmpty()
				|| results.get(0) == null) {
			return;
		}
		serverMaxId = results.get(0);
		// For example, local 12 and server 15 shows the dot; local 15 and server 15 hides it.
		if (getLocalMaxId() < serverMaxId) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}

	public void getMaxIdFail(Throwable e) {
		redDot.setVisibility(View.GONE);
	}
}
