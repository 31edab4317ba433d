/*
 * Backs a list of nearby shops. getCount sizes the list from the Shop list given to the
 * constructor. getView inflates or reuses a row, fills its logo, name and two badge icons, and
 * wires a click that opens AroundSchoolShopDetailsActivity with the selected Shop. The Context
 * given to the constructor is used for inflation, toasts, image handling and starting the
 * activity. The list is held by reference, so changes the caller makes appear on the next getView.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.aroundschool.AroundSchoolShopDetailsActivity;
import com.bellazo.obnorio.image.SetImgToView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.around.entity.Shop;

/**
 * 
 *         附近--店家列表的自定义view的adapter
 */
public class aroundSchoolShopListAdapter extends BaseAdapter
{
	private LayoutInflater mLayoutInflater;
	private Context c;
	private List<Shop> list;
	/**
	 * Bundle key under which the clicked Shop is passed to the details activity; the receiving
	 * side must read this same key.
	 */
	public static final String AROUNDSCHOOL_SHOPITEM="aroundschoolShop";
	public aroundSchoolShopListAdapter(Context c, List<Shop> list)
	{
		this.c = c;
		mLayoutInflater = LayoutInflater.from(c);
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, so callers get an Integer rather than a Shop.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Copied into a final local so the anonymous click listener can capture this row's
		// position.

		// Only a missing convertView is inflated; no holder is tagged, so the child views are
		// looked up again on every call.
		if (convertView==null)
		{
			convertView = View.inflate(c,
					R.layout.listview_aroundschool_shop_item, null );
		}
		ImageView headImg = (ImageView) convertView
				.findViewById(R.id.imageView_shopImg );
		ImageView ElectronicTicket = (ImageView) convertView
				.findViewById(R.id.imageView_ElectronicTicket_aroundschool );
		ImageView Coupon = (ImageView) convertView
				.findViewById(R.id.imageView_coupon_aroundschool );
		TextView name = (TextView) convertView
				.findViewById(R.id.textview_resName );
		RelativeLayout relativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_restaurantList_aroundschool );

		if (list.size() > 0)
		{

			// The logo is loaded only for a non-null, non-empty URL; otherwise the image view is
			// cleared, so a recycled row neither keeps nor later receives the previous shop's logo.
			if (list.get( position ).getLogoUrl( ) != null
					&& !list.get( position ).getLogoUrl( ).equals( "" ))
			{
				UrlImageViewHelper.setUrlDrawable( headImg,
						list.get( position ).getLogoUrl( ),
						new UrlImageViewCallback( )
						{
							@Override
							public void onLoaded(ImageView imageView,
									Bitmap loadedBitmap, String url,
									boolean loadedFromCache)
							{
								// The downloaded bitmap is passed to SetImgToView together with
								// the view the callback reports.
								SetImgToView setImgToView = new SetImgToView( );
								setImgToView.setToView( loadedBitmap, imageView,
										c );

							}
						} );
			} else
			{
				UrlImageViewHelper.setUrlDrawable( headImg, null );
			}
			name.setText( list.get( position ).getName( ) );
			// A flag of 1 shows the icon and any other value hides it; both branches set
			// visibility so a recycled row never keeps the previous shop's badge.
			if (list.get( position ).getIsSupportCoupon( ) == 1)
			{
				Coupon.setVisibility( View.VISIBLE );
			} else
			{
				Coupon.setVisibility( View.GONE );
			}
			if (list.get( position ).getIsSupportVip( ) == 1)
			{
				ElectronicTicket.setVisibility( View.VISIBLE );
			} else
			{
				ElectronicTicket.setVisibility( View.GONE );
			}

			// 跳转
			relativeLayout.setOnClickListener( new View.OnClickListener( )
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( );
						intent.setClass( c,
								AroundSchoolShopDetailsActivity.class );
										
					Bundle bundle = new Bundle( );
					bundle.putSerializable( AROUNDSCHOOL_SHOPITEM, list
							.get( position ) );
					intent.putExtras( bundle );
					c.startActivity( intent );

				}
			} );
		} else
		{
			Toast.makeText( c, "没有数据", Toast.LENGTH_SHORT ).show( );
		}

		return convertView;
	}
}
