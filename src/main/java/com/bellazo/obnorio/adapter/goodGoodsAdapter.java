/*
 * Shows a list of goods with an image, text, price and a buy button that opens the item's link
 * through ACTION_VIEW. getView keeps a ListItemView holder in the row tag so recycled rows skip
 * findViewById. It loads the image asynchronously, shrinks it to the view's measured size, and
 * binds the button to the row's position. Add, the two clear methods and addList change or replace
 * the backing list, then call notifyDataSetChanged so the ListView queries getCount and getView
 * again.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.domain.goodGoodsDomain;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

public class goodGoodsAdapter extends BaseAdapter
{
	/**
	 * Holder for one row's child views, stored as the row's tag so a recycled row can get them
	 * back without another lookup.
	 */
	public static class ListItemView
	{ // 自定义控件集合
		public ImageView imgImageView;
		public TextView contentTextView;
		public TextView priceTextView;
		public Button buyButton;

	}

	private LayoutInflater mLayoutInflater;
	private Context c;
	private List<goodGoodsDomain> list;

	public goodGoodsAdapter(Context c, List<goodGoodsDomain> list)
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
		ListItemView listItemView = new ListItemView( );

		if (convertView == null)
		{
			// 根据自定义的Item布局加载布局
			listItemView = new ListItemView( );
			convertView = View.inflate( c, R.layout.listview_find_wellgoods,
					null );

			// goodGoodsImg
			listItemView.imgImageView = (ImageView) convertView
					.findViewById( R.id.imageView_goodgoods );
			listItemView.contentTextView = (TextView) convertView
					.findViewById( R.id.textView_content );
			listItemView.priceTextView = (TextView) convertView
					.findViewById( R.id.textview_price );
			listItemView.buyButton = (Button) convertView
					.findViewById( R.id.buyButton );
			// The tag is what the else branch below casts back to ListItemView, so every row
			// inflated here must carry it.
			convertView.setTag( listItemView );
		} else
		{

			listItemView = (ListItemView) convertView.getTag( );
		}
		if (list.size( ) > 0)
		{

			UrlImageViewHelper.setUrlDrawable( listItemView.imgImageView, list
					.get( position ).getImgUrl( ), new UrlImageViewCallback( )
			{
				@Override
				public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
						String url, boolean loadedFromCache)
				{
					// Both specs are size 0 and UNSPECIFIED, so measure reports the size the view
					// wants with no limit from a parent; that width and height become the target
					// size for zoomBitmap.
					int w = View.MeasureSpec.makeMeasureSpec( 0,
							View.MeasureSpec.UNSPECIFIED );
					int h = View.MeasureSpec.makeMeasureSpec( 0,
							View.MeasureSpec.UNSPECIFIED );
					// 宽高测量
					imageView.measure( w, h );
					int height = imageView.getMeasuredHeight( );
					int width = imageView.getMeasuredWidth( );
					imageTools mImageTools = new imageTools( c );
					// 压缩Bitmap
					Bitmap bitmap = mImageTools.zoomBitmap( loadedBitmap, width,
							height );
					Drawable drawable = new BitmapDrawable( bitmap );
					imageView.setImageDrawable( drawable );
				}
			} );

			listItemView.contentTextView.setText(
					list.get( position ).getContent( ) );
			// The price is shown followed by the "元" suffix.
			listItemView.priceTextView.setText(
					list.get( position ).getPrice( ) + "元" );
			listItemView.buyButton.setOnClickListener( new View.OnClickListener( )
			{

				@Override
				public void onClick(View v)
				{
					// A null or empty link shows a toast and returns before any URI is parsed.
					if (list.get( position ).getBuy( ) == null
							|| list.get( position ).getBuy( ).equals( "" ))
					{
						Toast.makeText( c, "商家没有提供链接地址", Toast.LENGTH_SHORT )
								.show( );
						return;
					}

					// 获取链接
					try
					{
						// Any exception while parsing or starting the viewer, including no
						// activity being able to handle the URI, is caught and shown as a toast.
						Uri uri = Uri.parse( list.get( position ).getBuy( ) );
						Intent intent = new Intent( Intent.ACTION_VIEW, uri );
						c.startActivity( intent );
					} catch (Exception e)
					{
						Toast.makeText( c, "链接错误", Toast.LENGTH_SHORT ).show( );
					}
				}

			} );

		} else
		{
			Toast.makeText( c, "没有数据", Toast.LENGTH_SHORT ).show( );
		}

		return convertView;
	}

	public void Add(goodGoodsDomain l)
	{
		// Appends to the list the adapter holds now; if that list cannot be modified, add throws
		// UnsupportedOperationException.
		list.add( l );
		notifyDataSetChanged( );
	}

	/**
	 * 
	 * @Des 清空原数据并换成新的列表
	 * @param list 新的数据列表
	 */
	public void clear(List<goodGoodsDomain> list)
	{
		// The old list is emptied before the reference is swapped. If the caller passes the same
		// list object, it is cleared first and the adapter ends up empty. Any other holder of the
		// old list also sees it emptied.
		this.list.clear( );
		this.list = list;
		notifyDataSetChanged( );
	}

	/**
	 * 
	 * @Des 清空数据
	 */
	public void clear()
	{
		// Empties the held list in place, so getCount then returns 0.
		list.clear( );
		notifyDataSetChanged( );
	}

	public void addList(List<goodGoodsDomain> list)
	{
		// Only the reference is replaced. The old list is left as it was, and later Add calls go
		// into the new list.
		this.list = list;
		notifyDataSetChanged( );
	}
}
