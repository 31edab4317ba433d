/*
 * Supplies the red-dot handle for the part-time section with its locally stored largest id, read
 * from ReddotPersistence; the red-dot view and context go to MaxIdTemplateHandle unchanged.
 */
package com.bellazo.obnorio.template;

import android.content.Context;
import android.widget.ImageView;

import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.util.MaxIdTemplateHandle;

/**
 * 兼职的红点
 */
public class ParttimeMaxIdTemplateHandle extends MaxIdTemplateHandle {

	public ParttimeMaxIdTemplateHandle(ImageView redDot, Context context) {
		super(redDot, context);
	}

	@Override
	public int getLocalMaxId() {
		return ReddotPersistence.getInstance(getContext()).getParttimeJobValueMaxId();
	}
}
