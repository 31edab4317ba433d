/*
 * Lists restaurants. getView inflates or reuses a row, loads the logo from its URL, sets the name
 * and the coupon and VIP badges, and attaches a click handler. The handler first checks the login
 * state held by GlobalPersistence and sends a logged-out user to ReLogin. Otherwise it copies the
 * restaurant's fields into a Bundle of primitive and String extras and starts
 * RestaturantShopDetails. The bundle key strings must match what the details activity reads.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.found.RestaturantShopDetails;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.image.SetImgToView;
import com.bellazo.obnorio.util.ReLogin;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.food.entity.Restaurant;

/**
 * @Des restaurant店家列表的自定义view的adapter
 * 
 */
public class resShopListAdapter extends BaseAdapter
{
	private Context c;
	private List<Restaurant> list;

	public resShopListAdapter(Context c, List<Restaurant> list)
	{
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size( );
	}

	@Override
	public Object getItem(int position)
	{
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

		if (convertView == null)
		{
			convertView = View.inflate( c,
					R.layout.listview_restaurant_shop_item, null );
		}
		ImageView resImg = (ImageView) convertView
				.findViewById( R.id.imageView_resShopImg );
		TextView resName = (TextView) convertView
				.findViewById( R.id.textview_resName );
		ImageView ElectronicTicket = (ImageView) convertView
				.findViewById( R.id.imageView_ElectronicTicket );
		ImageView Coupon = (ImageView) convertView
				.findViewById( R.id.imageView_coupon );
		RelativeLayout relativeLayout = (RelativeLayout) convertView
				.findViewById( R.id.relativelayout_restaurantList );
		// If list.get or getLogoUrl throws, imgUrl keeps this initial value and the helper is
		// still called. A null returned by getLogoUrl is passed on as is.
		String imgUrl = "";
		try
		{
			imgUrl = list.get( position ).getLogoUrl( );
		} catch (Exception e)
		{
			// 取不到地址时保留空字符串
		}
		// Called on every bind, so the helper is always told which URL belongs to this position,
		// even for a recycled row.
		UrlImageViewHelper.setUrlDrawable( resImg, imgUrl,
				new UrlImageViewCallback( )
				{
					@Override
					public void onLoaded(ImageView imageView,
							Bitmap loadedBitmap, String url,
							boolean loadedFromCache)
					{
						SetImgToView setImgToView = new SetImgToView( );
						setImgToView.setToView( loadedBitmap, imageView, c );

					}
				} );
		try
		{
			// A failure here is only logged, and the TextView keeps whatever text the recycled row
			// had.
			resName.setText( list.get( position ).getName( ) );
		} catch (Exception e)
		{
			e.printStackTrace( );
		}
		// The flag is compared with null first, so a missing value never throws while being
		// unboxed for == 1. For example, null or 0 hides the icon and 1 shows it.
		if (list.get( position ).getIsSupportCoupon( ) != null
				&& list.get( position ).getIsSupportCoupon( ) == 1)
		{
			Coupon.setVisibility( View.VISIBLE );
		} else
		{
			Coupon.setVisibility( View.GONE );
		}
		if (list.get( position ).getIsSupportVip( ) != null
				&& list.get( position ).getIsSupportVip( ) == 1)
		{
			ElectronicTicket.setVisibility( View.VISIBLE );
		} else
		{
			ElectronicTicket.setVisibility( View.GONE );
		}

		relativeLayout.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick(View v)
			{
				GlobalPersistence globalPersistence = GlobalPersistence
						.getInstance(c.getApplicationContext());
				// Login is checked at click time, not when the row is bound, so a login or logout
				// after the list was drawn still takes effect.
				if (!globalPersistence.isLogin( ))
				{
					ReLogin.ShowLoginActivity( c );
					return;
				}
				Intent intent = new Intent( );
				Bundle bundle = new Bundle( );
				bundle.putInt( "ID", list.get( position ).getId( ) );
				bundle.putString( "ShopHead",
						list.get( position ).getLogoUrl( ) );
				bundle.putString( "ShopName",
						list.get( position ).getName( ) );
				
				// Nullable values fall back to 0.0 or 0, so the receiver always finds an entry
				// under each of these keys.
				if (list.get( position ).getAvgPrice( ) != null)
				{
					bundle.putDouble( "ShopAvgPrice",
								list.get( position ).getAvgPrice( ) );
				}else
				{
					bundle.putDouble( "ShopAvgPrice", 0.0 );
				}

				bundle.putInt( "ShopLooked",
						list.get( position ).getLooked( ) );
				if (list.get( position ).getIsSupportVip( ) != null)
				{
					bundle.putInt( "ShopSupportVip",
							list.get( position ).getIsSupportVip( ) );
				} else
				{
					bundle.putInt( "ShopSupportVip", 0 );
				}
				if (list.get( position ).getIsSupportCoupon( ) != null)
				{
					// The receiving activity must read this exact key string.
					bundle.putInt( "ShopSupportCouppon",
							list.get( position ).getIsSupportCoupon( ) );
				} else
				{
					bundle.putInt( "ShopSupportCouppon", 0 );
				}
				bundle.putString( "ShopDescription",
						list.get( position ).getDescription( ) );
				bundle.putString( "ShopOpenTime",
						list.get( position ).getOpenTime( ) );
				bundle.putString( "ShopAdress",
						list.get( position ).getAddress( ) );
				bundle.putString( "ShopPhone1",
						list.get( position ).getPhone1( ) );
				bundle.putString( "ShopPhone2",
						list.get( position ).getPhone2( ) );
				// The explicit target is set after the bundle is complete; putExtras then copies
				// all the bundle's entries into the intent.
				intent.setClass( c, RestaturantShopDetails.class );
				intent.putExtras( bundle );
				c.startActivity( intent );
			}
		} );

		return convertView;
	}
}
