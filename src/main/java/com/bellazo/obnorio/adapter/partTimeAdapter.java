/*
 * Lists part-time job postings. getView reuses rows through an ItemView holder stored in the view
 * tag, writes the name, place, pay and posting time from the matching partTimeDomain, and makes
 * the row area open PartTimeDetailsActivity. Unlike the other adapters here, getItem returns the
 * element itself rather than its position.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.found.PartTimeDetailsActivity;
import com.bellazo.obnorio.domain.partTimeDomain;
import com.vallatec.xiaolin.R;

import java.util.List;

public class partTimeAdapter extends BaseAdapter
{
	private Context c;
	private List<partTimeDomain> list;

	public partTimeAdapter(Context c, List<partTimeDomain> list)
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
		// Returns the posting at this index; an index outside the list throws
		// IndexOutOfBoundsException.
		return list.get( position );
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final int SelectId = position;
		ItemView item = null;
		// The holder is built only when a row is inflated; reused rows get it back from the tag,
		// so every recycled row must have been inflated by this method.
		if (convertView == null)
		{
			item = new ItemView( );
			convertView = View.inflate( c, R.layout.listview_parttime, null );
			item.Img = (ImageView) convertView
					.findViewById( R.id.parttime_type );
			item.PartTimeName = (TextView) convertView
					.findViewById( R.id.parttime_title );
			item.PartTimePlace = (TextView) convertView
					.findViewById( R.id.parttime_address );
			item.PartTimePrice = (TextView) convertView
					.findViewById( R.id.parttime_treatment );
			item.PartTimeWriteTime = (TextView) convertView
					.findViewById( R.id.parttime_public_time );
			item.partTime = (RelativeLayout) convertView
					.findViewById( R.id.part_item );
			convertView.setTag( item );
		} else
		{
			item = (ItemView) convertView.getTag( );
		}
		item.PartTimeName
				.setText( list.get( SelectId ).getPartTimeName( ) );
		item.PartTimePlace.setText( list.get( SelectId ).getPartTimePlace( ) );
		item.PartTimePrice.setText( list.get( SelectId ).getPartTimePay( ) );
		item.PartTimeWriteTime.setText(
				list.get( SelectId ).getPartTimeWriteTime( ) );

		// The listener is set again on every bind so a recycled row responds for its current
		// position.
		item.partTime.setOnClickListener( new View.OnClickListener( )
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent( c, PartTimeDetailsActivity.class );
				Bundle bundle = new Bundle( );
				intent.putExtras( bundle );
				c.startActivity( intent );
			}

		} );

		return convertView;
	}

	/**
	 * Inner class holding one row's views; as a non-static class, each instance also keeps a
	 * reference to the enclosing adapter.
	 */
	class ItemView
	{
		public ImageView Img;
		public TextView PartTimeName;
		public TextView PartTimePrice;
		public TextView PartTimePlace;
		public TextView PartTimeWriteTime;
		public RelativeLayout partTime;
	}

}
