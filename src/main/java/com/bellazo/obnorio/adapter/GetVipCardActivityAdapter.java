/*
 * Lists Vip cards as rows, showing each card's name and the owning shop's logo on a background
 * chosen by position. Tapping a row opens GetVipCardDetailsActivity with a Bundle holding the
 * serialized Vip and the drawable id of that row's background. Backgrounds come from the vipCardBg
 * array of MyVipcardAdapter, indexed by position % 3. The logo is loaded asynchronously and scaled
 * to the ImageView's laid-out size. Rows are recycled through a holder kept in each view's tag.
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

import com.bellazo.obnorio.activity.aroundschool.GetVipCardDetailsActivity;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.around.entity.Vip;

public class GetVipCardActivityAdapter extends BaseAdapter{
	private Context c;
	private List<Vip> list;
	public static final String BUNDLE_CARDDETAILS="cardDetails";
	public static final String BUNDLE_CARDBG="cardBg";
	public GetVipCardActivityAdapter(Context c, List<Vip> list) {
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
	public View getView(final int position,View convertView, ViewGroup parent) {
		
		VipCardItemView item = null;
		
		// Child views are looked up only when a row is first inflated. Recycled rows get their
		// holder back from the tag.
		if(convertView==null){
			item=new VipCardItemView();
			convertView=View.inflate(c, R.layout.listview_vipcarddiscount, null);
			item.imageView=(ImageView) convertView.findViewById(R.id.listview_vipcardimageView);
			item.textView=(TextView) convertView.findViewById(R.id.cardName);
			item.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.relativeLayout_vipcard);
			convertView.setTag(item);
		}else{
			item=(VipCardItemView) convertView.getTag();
		}
		// position % 3 cycles the index 0, 1, 2, so row 7 takes index 1.
		item.relativeLayout.setBackgroundResource(MyVipcardAdapter.vipCardBg[position%3]);
		
		// The card name is passed straight to setText. This layout's coupon_price view is left
		// untouched because Vip rows show no price.
		item.textView.setText(list.get(position).getName());
		UrlImageViewHelper.setUrlDrawable(item.imageView, list.get(position).getBelongShop().getLogoUrl(), new UrlImageViewCallback() {
			
			@Override
			public void onLoaded(ImageView imgView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
				final ImageView imageView=imgView;
				final Bitmap btm=loadedBitmap;
				ViewTreeObserver vto = imgView.getViewTreeObserver();				
				// Scaling needs the ImageView's real size, which is 0 before layout, so it runs
				// once in a layout listener that removes itself first.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						imageTools t=new imageTools(c);
						Bitmap bitmap=t.zoomBitmap(btm, imageView.getWidth(), imageView.getHeight());
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
		
		item.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(c, GetVipCardDetailsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable(BUNDLE_CARDDETAILS, list.get(position));
					// The Bundle receives the same background id as the row, recomputed from
					// position % 3, under BUNDLE_CARDBG.
					bundle.putInt(BUNDLE_CARDBG, MyVipcardAdapter.vipCardBg[position%3]);
					intent.putExtras(bundle);
					c.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Holder cached in each row's tag. It has no price field, unlike the coupon adapters' holders.
	 */
	private class VipCardItemView{
		public ImageView imageView;
		public TextView textView;
		public RelativeLayout relativeLayout;
	}
}
