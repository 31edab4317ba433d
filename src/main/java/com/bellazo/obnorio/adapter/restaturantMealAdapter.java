/*
 * Lists a restaurant's suggested meals as rows with a name text and a clickable area. getView
 * keeps a listItemView holder in the row tag. On both fresh and reused rows it attaches a click
 * listener that captures this call's position. That listener puts the meal's restaurant id, its
 * meal id, its name and a Mark of 1 into a Bundle, under the keys RetaurantConfirmfoods reads,
 * and starts RetaurantConfirmfoods with it.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.found.RetaurantConfirmfoods;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.found.food.entity.RestaurantMeal;

public class restaturantMealAdapter extends BaseAdapter
{
	/**
	 * Holder for a row's name text and clickable layout, kept as the row's tag.
	 */
	public static class listItemView
	{ // 自定义控件集合
		public TextView restaturantMealName;
		public RelativeLayout relativeLayoutRestaturant;
	}

	private LayoutInflater mLayoutInflater;
	private Context c;
	private List<RestaurantMeal> list;

	public restaturantMealAdapter(Context c, List<RestaurantMeal> list)
	{
		this.c = c;
		mLayoutInflater = LayoutInflater.from( c );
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
		// Returns the position, not the RestaurantMeal at it.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent)
	{
		// This holder is always replaced in one of the two branches below, either by a new one or
		// by the one taken from the tag.
		listItemView listItemView = new listItemView( );

		if (convertView == null)
		{
			// 根据自定义的Item布局加载布局
			listItemView = new listItemView( );
			convertView = View.inflate( c,
					R.layout.listview_restaturant_suggest_meal_item, null );
			listItemView.restaturantMealName = (TextView) convertView
					.findViewById( R.id.textview_restaturantPackageName );
			listItemView.relativeLayoutRestaturant = (RelativeLayout) convertView
					.findViewById( R.id.relativeLayout_restaturantMeals );
			// The listener captures position from this call, so a click reads list.get at the
			// position this row was inflated for.
			listItemView.relativeLayoutRestaturant
					.setOnClickListener( new View.OnClickListener( )
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent( );
							Bundle bundle = new Bundle( );
							bundle.putInt( "Mark", 1 );
							bundle.putInt( "shopId",
									list.get( position ).getRestaurantId( ) );
							bundle.putInt( "selectId",
									list.get( position ).getId( ) );
							bundle.putString( "mealName",
									list.get( position ).getName( ) );
							intent.putExtras( bundle );
							intent.setClass( c, RetaurantConfirmfoods.class );
							c.startActivity( intent );
						}
					} );
			convertView.setTag( listItemView );
		} else
		{
			// For a reused row, the holder is taken from the tag, its views are looked up again,
			// and the listener is replaced. A click then reads the entry for the new position: a
			// row first shown for position 0 and reused for position 12 reads list.get(12).
			listItemView = (listItemView) convertView.getTag( );
			listItemView.restaturantMealName = (TextView) convertView
					.findViewById( R.id.textview_restaturantPackageName );
			listItemView.relativeLayoutRestaturant = (RelativeLayout) convertView
					.findViewById( R.id.relativeLayout_restaturantMeals );
			listItemView.relativeLayoutRestaturant
					.setOnClickListener( new View.OnClickListener( )
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent( );
							Bundle bundle = new Bundle( );
							bundle.putInt( "Mark", 1 );
							bundle.putInt( "shopId",
									list.get( position ).getRestaurantId( ) );
							bundle.putInt( "selectId",
									list.get( position ).getId( ) );
							bundle.putString( "mealName",
									list.get( position ).getName( ) );
							intent.putExtras( bundle );
							intent.setClass( c, RetaurantConfirmfoods.class );
							c.startActivity( intent );
						}
					} );
		}
		listItemView.restaturantMealName.setText( list.get( position ).getName( ) );
		return convertView;
	}
}
