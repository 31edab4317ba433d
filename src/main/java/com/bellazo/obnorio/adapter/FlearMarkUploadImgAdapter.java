/*
 * Feeds a grid of thumbnails for images picked for upload. The final list entry is the add-picture
 * cell, drawn with add_pic. Every other cell shows a thumbnail and a cancel button. Tapping cancel
 * removes that entry from the shared list and calls notifyDataSetChanged so the grid redraws. Each
 * cell is sized as a square a quarter of the screen width less 32 pixels wide. Thumbnails are
 * decoded at that size from each entry's image path through BitmapUtilities.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellazo.obnorio.domain.FlearMarkUploadStatusDomain;
import com.bellazo.obnorio.image.BitmapUtilities;
import com.vallatec.xiaolin.R;

import java.util.List;

public class FlearMarkUploadImgAdapter extends BaseAdapter {
	private Context c;
	private List<FlearMarkUploadStatusDomain> list;

	/**
	 * Screen width in pixels, read again from the default display on every getView call.
	 */
	private int width;

	public FlearMarkUploadImgAdapter(Context c,
			List<FlearMarkUploadStatusDomain> list, int GridViewHeight) {
		super();
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = View.inflate(c, R.layout.gridview_writeflearimg, null);
			itemView.Img = (ImageView) convertView
					.findViewById(R.id.image_item_content);
			itemView.writeFlearRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.gridView_writeflear);
			itemView.cancel=(ImageView) convertView.findViewById(R.id.gridImg_cancel);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		// the last cell is the "add picture" button and cannot be removed
		if(position==list.size()-1){
			itemView.cancel.setVisibility(View.GONE);
		}else{
			itemView.cancel.setVisibility(View.VISIBLE);
		}
		// The listener captures the position bound now. After a removal, notifyDataSetChanged
		// makes the grid rebind its cells, which attaches listeners with the new positions.
		itemView.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		WindowManager windowManager = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		ViewGroup.LayoutParams lp = itemView.Img.getLayoutParams();
		// On a 1080-pixel-wide screen each side is (1080 - 32) / 4 = 262 pixels. Integer division
		// drops any remainder.
		lp.width=(width-32)/4;
		lp.height=(width-32)/4;

		itemView.Img.setLayoutParams(lp);
		// Only real entries are decoded. The last entry is never treated as an image path, so it
		// needs no valid URL.
		if (position != list.size() - 1) {
			BitmapUtilities btm = new BitmapUtilities();
			Bitmap btp = btm.getBitmapThumbnail(
					list.get(position).getImgUrl(), (width-32)/4, (width-32)/4);
			
			Drawable drawable = new BitmapDrawable(btp);
			itemView.Img.setBackgroundDrawable(drawable);
		} else {
			itemView.Img.setBackgroundResource(R.drawable.add_pic);
		}
		return convertView;
	}

	/**
	 * Holder kept in each cell's tag so recycled cells reuse their child views.
	 */
	static class ItemView {
		public RelativeLayout writeFlearRelativeLayout;
		public ImageView Img;
		public ImageView cancel;
	}
}
