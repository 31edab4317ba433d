/*
 * Turns a list of BubbleImage entries into a grid of square thumbnails, each a third of the
 * display width. getView reuses cells through an ItemView holder kept in the view tag. It loads
 * the small image URL asynchronously through UrlImageViewHelper and, after the next layout pass,
 * rescales the loaded bitmap to the view's size. Tapping a thumbnail builds a list of big-image
 * URLs for every entry and opens bigImgView at the tapped index. The context must be an Activity,
 * because getView casts it to read the display size.
 */
package com.bellazo.obnorio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellazo.obnorio.domain.BigImgDomain;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.widget.bigImgView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.ta.bubble.entity.BubbleImage;

public class ImgGridViewAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored as is, not copied, so changes the caller makes show up after a
	 * refresh.
	 */
	private List<BubbleImage> list = null;
	
	private Context c;
	/**
	 * Extra key under which a tap puts the serializable list of BigImgDomain.
	 */
	public static final String BUNDLE_IMGLIST = "bundle_imgUrlList";
	public static final String BUNDLE_IMGINDEX = "img_index";
	public ImgGridViewAdapter(Context c ,List<BubbleImage> list){

		this.c = c;
		this.list = list;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {//要显示的列表条目数
		return list.size();
	}
	/**
	 * Holder cached in each cell's tag, so recycled views skip findViewById.
	 */
	public class ItemView {
		ImageView imageView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {//获得每一行的view
		ItemView item;
		// Only a new view is inflated and bound to a fresh holder; a recycled view brings its
		// holder back through getTag.
		if(convertView == null){
			item = new ItemView();
			convertView = View.inflate(c, R.layout.gridview_img, null);
			item.imageView = (ImageView) convertView.findViewById(R.id.imageView_item);
			convertView.setTag(item);
		}else{
			item = (ItemView) convertView.getTag();
		}
		// The cast throws ClassCastException unless the adapter was built with an Activity.
		Display display = ((Activity) c).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Three 8-pixel gaps are subtracted before splitting into thirds: a 1080 px wide screen
		// gives (1080 - 24) / 3 = 352 px, and integer division drops any remainder.
		int width = (size.x - (8 * 1) * 3) / 3;
		item.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Using the same value for both sides keeps each cell square, and FIT_XY stretches the
		// drawable to fill it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
		item.imageView.setLayoutParams(layoutParams);
		final String url = list.get(position).getSmallUrl();
		try {
			UrlImageViewHelper.setUrlDrawable(item.imageView, url, new UrlImageViewCallback() {
				@Override
				public void onLoaded(ImageView imgView, Bitmap btm, String url,
						boolean loadedFromCache) {
					final Bitmap bitmap = btm;
					final ImageView imageView = imgView;
					// Rescaling waits for layout because getWidth and getHeight can still be zero
					// before it. The listener removes itself on its first call, so it runs once
					// per load.
					ViewTreeObserver vto = imgView.getViewTreeObserver();  
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
                           
                        @Override  
                        public void onGlobalLayout() {  
                            try {
								imageView.getViewTreeObserver()  
								.removeGlobalOnLayoutListener(this);  
						
								 imageTools mImageTools = new imageTools(c);
	                            // A null bitmap gets the placeholder background, and so does any
	                            // exception thrown while scaling.
	                            if (bitmap != null) {
	                                Bitmap bit = mImageTools.zoomBitmap(bitmap, imageView.getWidth(), imageView.getHeight());  
	                                imageView.setImageBitmap(bit);
	                            }else {
	                            	
	                            	imageView.setBackgroundResource(R.drawable.before_load_head);
								}
							} catch (Exception e) {
								imageView.setBackgroundResource(R.drawable.before_load_head);
								e.printStackTrace();
							}  
                         
                        }  
                    });
				
				}
			});
		} catch (Exception e) {
			// A failure to start the load is only printed, and the click listener below is still
			// attached.
			e.printStackTrace();
		}
		//跳到大图
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(c, bigImgView.class);
				Bundle bundle = new Bundle();
				// The list is rebuilt from the current backing list on every tap, and each entry
				// carries its own index. The position sent with it therefore matches: tapping the
				// third thumbnail sends index 2.
				List<BigImgDomain> imgList = new ArrayList<BigImgDomain>();
				for(int i=0 ;i< list.size(); i++){
					imgList.add(new BigImgDomain(i, list.get(i).getBigUrl()));
				}
				bundle.putSerializable(BUNDLE_IMGLIST, (Serializable) imgList);
				bundle.putInt(BUNDLE_IMGINDEX, position);
				intent.putExtras(bundle);
				c.startActivity(intent);
			}
		};
		// The listener is replaced on each bind, so a recycled cell opens the position it now
		// shows.
		item.imageView.setOnClickListener(listener );
		return convertView;
	}

	
}
