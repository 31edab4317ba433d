/*
 * Fills a grid of thumbnails for an item's images, three per row, and opens the full-size viewer
 * at the tapped image. Each cell is sized from the screen width. Its small image is fetched by
 * UrlImageViewHelper from the base URL plus the image's small path, and the loaded bitmap is
 * scaled before display. A tap builds a list of full-size URLs for every image in the list and
 * passes it, with the tapped index, to bigImgView.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellazo.obnorio.domain.BigImgDomain;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.widget.bigImgView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.found.freemarket.entity.InfoImage;

public class InfoImgGridViewAdapter extends BaseAdapter {

	private List<InfoImage> list = null;
	private Context c;
	/**
	 * Screen width in pixels, refreshed on every getView call and read later by the load callback
	 * to size the bitmap.
	 */
	private int width;
	private int size = 3;//每行的图片数，同闲淘列表中的图片网格
	
	public InfoImgGridViewAdapter(Context c ,List<InfoImage> list){
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount() {//要显示的列表条目数
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ItemView {
		ImageView imageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {//获得每一行的view
		ItemView item;
		// Rows are recycled: a new cell stores its ImageView in an ItemView tag, so reused cells
		// skip the view lookup.
		if(convertView == null){
			item = new ItemView();
			convertView = LayoutInflater.from(c).inflate(R.layout.gridview_img, parent, false);
			item.imageView = (ImageView) convertView.findViewById(R.id.imageView_item);
			convertView.setTag(item);
		}else{
			item = (ItemView) convertView.getTag();
		}
		
		WindowManager manager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display display = manager.getDefaultDisplay();
		 width = display.getWidth();
		ViewGroup.LayoutParams lp = item.imageView.getLayoutParams();
		// Each cell takes a third of the screen after 16 px of spacing per column; on a 1080 px
		// screen that is (1080 - 48) / 3 = 344 px square.
		lp.width = (width - size * 16) / size;
		lp.height = (width - size * 16) / size;
		item.imageView.setLayoutParams(lp);
		try {
			// The helper loads asynchronously and calls back once the bitmap is available,
			// possibly from its cache; exceptions raised while starting the request are only
			// printed.
			UrlImageViewHelper.setUrlDrawable(item.imageView, HttpAsyncRequestUtil.getBaseUrl()+list.get(position).getSmallUrl(), new UrlImageViewCallback() {
				@Override
				public void onLoaded(ImageView imgView, Bitmap btm, String url,
						boolean loadedFromCache) {
					 final Bitmap bitmap = btm;
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			         int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				        imgView.measure(w,h);
						imageTools mImageTools = new imageTools(c);  
						// Scales to the cell width and to a height that subtracts 8 per column
						// rather than 16; on a 1080 px screen that gives 344 by 352.
						Bitmap bmp = mImageTools.zoomBitmap(bitmap,(width - size * 16) / size ,(width - size * 8) / size );
				        Drawable drawable = new BitmapDrawable(bmp); 
				        imgView.setImageDrawable(drawable);  
					 
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		//跳到大图
		item.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(c, bigImgView.class);
				List<BigImgDomain> imgList = new ArrayList<BigImgDomain>();
				// Every image is sent, not just the tapped one, so the viewer can page through
				// them; position says which one to show first.
				for (int i = 0; i < list.size(); i++) {
					imgList.add(new BigImgDomain(i, HttpAsyncRequestUtil.getBaseUrl()+list.get(i).getBigUrl()));
				}
				// The extra keys are the ones defined on ImgGridViewAdapter.
				intent.putExtra(ImgGridViewAdapter.BUNDLE_IMGLIST, (Serializable) imgList);
				intent.putExtra(ImgGridViewAdapter.BUNDLE_IMGINDEX, position);
				c.startActivity(intent);
			}
		});
		return convertView;
	}

}
