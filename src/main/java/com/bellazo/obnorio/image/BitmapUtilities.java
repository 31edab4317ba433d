/*
 * Decodes in two passes: first the bounds, to choose a power-of-two sample size, then a reduced
 * decode that is center-cropped to the exact size.
 */
package com.bellazo.obnorio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 读取本地图片的缩略图
 */
public class BitmapUtilities {

	/**
	 * 按width x height读取filePath的缩略图，先按比例缩小采样以节省内存；读不出时返回null
	 */
	public Bitmap getBitmapThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			// Doubles the sample size while halving again would still cover both targets: a 1600 x
			// 1200 file for 100 x 100 stops at 8, decoding 200 x 150 before cropping.
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
