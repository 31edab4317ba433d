/*
 * Lists VipItem cards, each showing its VIP card's name and its shop's logo over one of three
 * background drawables that cycle with position. getView reuses rows through a VipCardItemView
 * holder. It loads the logo asynchronously and rescales it to the image view's laid-out size. The
 * whole row opens MyVipCardDetailsActivity with the item and its background resource as extras.
 * The list and the extras use the same position % 3 rule, so the details screen gets the drawable
 * the row showed.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.aroundschool.MyVipCardDetailsActivity;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.around.entity.VipItem;

public class MyVipcardAdapter extends BaseAdapter {
	private List<VipItem> list;
	private Context c;
	public MyVipcardAdapter(Context c ,List<VipItem> list){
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Background cycle: positions 0, 1, 2, 3 use bg1, bg2, bg3, bg1. If this array's length
	 * changes, the modulus of 3 in getView must change with it.
	 */
	public static final int[] vipCardBg ={ R.drawable.vipcard_bg1, R.drawable.vipcard_bg2,R.drawable.vipcard_bg3 };
	
	public static final String BUNDLE_CARDDETAILS= "cardDetails";
	public static final String BUNDLE_CARDBG= "cardBg";
	private class VipCardItemView {
		public RelativeLayout relativeLayout;
		public ImageView imageView;
		public TextView textView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {//获得每一行的view
		VipCardItemView item;
		if(convertView == null){
			item = new VipCardItemView();
			convertView = View.inflate(c, R.layout.listview_vipcarddiscount, null);
			item.imageView = (ImageView) convertView.findViewById(R.id.listview_vipcardimageView);
			item.textView = (TextView) convertView.findViewById(R.id.cardName);
			item.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_vipcard);
			convertView.setTag(item);
			
		}else{
			item = (VipCardItemView) convertView.getTag();
		}
		// Set on every bind, so a recycled row never keeps the previous position's background.
		item.relativeLayout.setBackgroundResource(vipCardBg[position % 3 ]);
		item.textView.setText(list.get(position).getBelongVip().getName());
		// getBelongVip() and its getBelongShop() are dereferenced directly, so every item needs
		// both to be non-null.
		UrlImageViewHelper.setUrlDrawable(item.imageView,list.get(position).getBelongVip().getBelongShop().getLogoUrl() , new UrlImageViewCallback() {
			@Override
			public void onLoaded(ImageView imgView, Bitmap btm, String url,
					boolean loadedFromCache) {
				final Bitmap bitmap = btm;
				final ImageView imageView = imgView;
				ViewTreeObserver vto = imgView.getViewTreeObserver();  
				// Scaling waits for the next layout so the view reports its real width and height;
				// the listener unregisters itself after its first call.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
					
					@SuppressWarnings("deprecation")
					@Override  
					public void onGlobalLayout() {  
						imageView.getViewTreeObserver()  
						.removeGlobalOnLayoutListener(this);  
						
						 imageTools mImageTools = new imageTools(c);  
	                     Bitmap bit = mImageTools.zoomBitmap(bitmap, imageView.getWidth(), imageView.getHeight());  
	                     imageView.setImageBitmap(bit); 	
						
					}  
				});
			
			}
		});
		item.relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(c, MyVipCardDetailsActivity.class);
				Bundle extras = new Bundle();
				// The whole item is passed, together with the drawable id chosen by the same
				// position % 3 rule used for the row.
				extras.putSerializable(BUNDLE_CARDDETAILS, list.get(position));
				extras.putInt(BUNDLE_CARDBG, vipCardBg[position%3]);
				intent.putExtras(extras );
				c.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
}
