/*
 * Scales a loaded bitmap to the ImageView's current size before showing it; before layout that
 * size is 0, so the bitmap is shown unscaled.
 */
package com.bellazo.obnorio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 把下载好的图片按ImageView的大小缩放后显示
 */
public class SetImgToView {

	public void setToView(Bitmap bitmap, ImageView imageView, Context context) {
		if (bitmap == null) {
			return;
		}
		imageView.setImageBitmap(new imageTools(context).zoomBitmap(bitmap,
				imageView.getWidth(), imageView.getHeight()));
	}
}
