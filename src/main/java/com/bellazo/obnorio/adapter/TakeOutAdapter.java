/*
 * Lists TakeAwayShop entries with logo and name. Tapping a shop opens TakeOutStoreDetails only
 * when the global persistence reports a logged-in user; otherwise ReLogin takes over. getView
 * reuses rows through the listItemView holder. It loads a non-empty logo URL asynchronously and
 * sets the result, rescaled to the view's measured size, as the view's background. Add and clear
 * change the backing list and call notifyDataSetChanged, so the list view rebinds.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.found.TakeOutStoreDetails;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.ReLogin;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.food.entity.TakeAwayShop;

public class TakeOutAdapter extends BaseAdapter {

	private Context c;
	private List<TakeAwayShop> list;
	
	public TakeOutAdapter(Context context ,List<TakeAwayShop> mList){
		this.c = context;
		this.list = mList;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		listItemView mItemView = new listItemView();
		if (convertView == null) {
			mItemView = new listItemView();
			convertView = View.inflate(c, R.layout.listview_takeawayshop_item,
					null);
			mItemView.takeOutStoreImg = (ImageView) convertView
					.findViewById(R.id.imageView_takeoutStoreImg);
			mItemView.takeOutStoreName = (TextView) convertView
					.findViewById(R.id.textview_takeoutStoreName);
			mItemView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_takeoutshopItem);
			convertView.setTag(mItemView);
		}else{
			mItemView = (listItemView) convertView.getTag(); 
		}
		if(list.size()>0){
			// Both a null and an empty logo URL take the else branch.
			if (list.get(position).getLogoUrl() != null
					&& !list.get(position).getLogoUrl().equals("")) {
				UrlImageViewHelper.setUrlDrawable(mItemView.takeOutStoreImg, list.get(position).getLogoUrl(),
						new UrlImageViewCallback() {

							@SuppressWarnings("deprecation")
							@Override
							public void onLoaded(ImageView imageView,
									Bitmap loadedBitmap, String url,
									boolean loadedFromCache) {
								// Measuring with UNSPECIFIED specs gives the view's wanted size at
								// once, without waiting for layout. That width and height become
								// the zoomBitmap target.
								int w = View.MeasureSpec.makeMeasureSpec(0, 
							             View.MeasureSpec.UNSPECIFIED);
						        int h = View.MeasureSpec.makeMeasureSpec(0,
						             View.MeasureSpec.UNSPECIFIED);
						        imageView.measure(w, h);
						        int height= imageView.getMeasuredHeight();
						        int width = imageView.getMeasuredWidth();
								imageTools mImageTools = new imageTools(c);
								Bitmap bitmap = mImageTools.zoomBitmap(loadedBitmap, width, height );
								// The scaled bitmap is set as the background, not the image
								// source; the deprecated BitmapDrawable constructor and
								// setBackgroundDrawable are why the warning is suppressed.
								Drawable drawable = new BitmapDrawable(bitmap);
								imageView.setBackgroundDrawable(drawable);
							}
						});
			} else {
				UrlImageViewHelper.setUrlDrawable(mItemView.takeOutStoreImg, null);
				// Clearing the background keeps a recycled row from showing the previous shop's
				// logo.
				mItemView.takeOutStoreImg.setBackgroundDrawable(null);
			}
			mItemView.takeOutStoreName.setText(list.get(position).getName());
			mItemView.relativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Login is checked at tap time, not when the row is bound.
					if(GlobalPersistence.getInstance(c).isLogin()){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("ID",list.get(position).getId());
						bundle.putString("shopImg", list.get(position).getLogoUrl());
						bundle.putString("shopName", list.get(position).getName());
						// Price and weekly sales are sent as strings, so the details screen must
						// read them with getString.
						bundle.putString("minPrice", String.valueOf(list.get(position).getMinPrice()));
						bundle.putString("weekSale", String.valueOf(list.get(position).getWeekSales()));
						bundle.putString("shopIntroduce",String.valueOf( list.get(position).getDescription()));
						bundle.putString("shopTime",list.get(position).getOpenTime());
						bundle.putString("shopAdress",list.get(position).getAddress());
						// The two phone numbers go under "shopTelPhone" and "shopTelppone1"; the
						// receiver depends on these exact spellings.
						bundle.putString("shopTelPhone",list.get(position).getPhone1());
						bundle.putString("shopTelppone1",list.get(position).getPhone2());
						intent.setClass(c, TakeOutStoreDetails.class);
						intent.putExtras(bundle);
						c.startActivity(intent);
					}else{
						ReLogin.ShowLoginActivity(c);
					}
				}
			});
		}else{
			Toast.makeText(c, "没有数据", Toast.LENGTH_SHORT).show();
		}
		return convertView;
	}
	/**
	 * Appends one shop and refreshes the list.
	 */
	public void Add(TakeAwayShop l){
		list.add(l);
		notifyDataSetChanged();
	}
	/**
	 * Empties the current list, swaps in the given one and refreshes the list.
	 */
	public void clear(List<TakeAwayShop> list){
		this.list.clear();
		this.list = list;
		notifyDataSetChanged();  
	} 
	/**
	 * Holder kept in each row's tag so recycled rows skip findViewById.
	 */
	public static class listItemView{
		public TextView takeOutStoreName;
		public ImageView takeOutStoreImg;
		public RelativeLayout relativeLayout;
	}
}
