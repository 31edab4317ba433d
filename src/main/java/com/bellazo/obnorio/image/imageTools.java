/*
 * Scales bitmaps to a given size with filtering; the Context passed to the constructor is not
 * kept.
 */
package com.bellazo.obnorio.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class imageTools {

	public imageTools(Context context) {
	}

	/**
	 * 把图片缩放到width x height；图片为null或宽高还未确定(<=0)时原样返回
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
