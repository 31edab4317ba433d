/*
 * Wraps a string array in an ArrayAdapter using the platform's one-line list item layout.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 创建简单的字符串列表适配器
 */
public class ArrayAdapterUtil {

	public static ArrayAdapter<String> createArrayAdapter(Context context, String[] data) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
	}
}
