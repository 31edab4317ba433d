/*
 * Shows each restaurant meal as a row with its name. Tapping a row opens the RetaurantConfirmfoods
 * screen with the meal's restaurant id, meal id and name, the phone given to the constructor, and
 * a Mark value of 1. Row views are recycled through a holder stored in the tag. The click listener
 * is attached again on every bind so it reads the row's current position. Add appends one meal and
 * clear swaps in another list; both then call notifyDataSetChanged.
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

/**
 * 餐厅对餐单
 */
public class restaurantMealAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<RestaurantMeal> list;
	private String phone;
	
	public restaurantMealAdapter(Context context,List<RestaurantMeal> mList,String phone) {
		this.context=context;
		mLayoutInflater=LayoutInflater.from(this.context);
		this.list=mList;
		this.phone=phone;
	}

	@Override
	public int getCount() {
		return list.size();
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
		listItemView mItemView=new listItemView();
		if (convertView==null)
		{
			mItemView=new listItemView();
			convertView=View.inflate(this.context, R.layout.listview_restaturant_suggest_meal_item, null);
			mItemView.textViewRestaurantMeal=(TextView)convertView.findViewById(R.id.textview_restaturantPackageName);
			mItemView.relativeLayoutRestatrantMeal=(RelativeLayout)convertView.findViewById(R.id.relativeLayout_restaturantMeals);
			// The listener captures position, so it opens the meal this row was bound to at the
			// time the listener was set.
			mItemView.relativeLayoutRestatrantMeal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("Mark", 1);
					bundle.putInt("shopId", list.get(position).getRestaurantId());
					bundle.putInt("selectId", list.get(position).getId());
					bundle.putString("mealName", list.get(position).getName());
					bundle.putString("phone", phone);
					intent.putExtras(bundle);
					intent.setClass(context, RetaurantConfirmfoods.class);
					context.startActivity(intent);
				}
			});
			// Guards the lookup so an empty list leaves the name text unset instead of calling
			// get.
			if(list.size()>0)
			{
				mItemView.textViewRestaurantMeal.setText(list.get(position).getName());
			}
			convertView.setTag(mItemView);
		}
		else
		{
			mItemView=(listItemView)convertView.getTag();
			// A recycled row's old listener still points at the position it was first bound to, so
			// it is replaced with one for the current position.
			mItemView.relativeLayoutRestatrantMeal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("Mark", 1);
					bundle.putInt("shopId", list.get(position).getRestaurantId());
					bundle.putInt("selectId", list.get(position).getId());
					bundle.putString("mealName", list.get(position).getName());
					bundle.putString("phone", phone);
					intent.putExtras(bundle);
					intent.setClass(context, RetaurantConfirmfoods.class);
					context.startActivity(intent);
				}
			});
			if(list.size()>0)
			{
				mItemView.textViewRestaurantMeal.setText(list.get(position).getName());
			}
		}
		return convertView;
	}

	public static class listItemView
	{
		public TextView textViewRestaurantMeal;
		public RelativeLayout relativeLayoutRestatrantMeal;
		
		
	}
	
	/**
	 * Appends to the held list, which is the caller's list object, so the caller's list gains the
	 * meal too.
	 */
	public void Add(RestaurantMeal item){
		this.list.add(item);
		this.notifyDataSetChanged();
	}
	/**
	 * Empties the currently held list object first, which also empties it for anyone else holding
	 * that reference, then adopts the given list. If the given list is the same object already
	 * held, the adapter ends up empty because it was cleared before reassignment.
	 */
	public void  clear(List<RestaurantMeal> list){
		this.list.clear();
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	
}
