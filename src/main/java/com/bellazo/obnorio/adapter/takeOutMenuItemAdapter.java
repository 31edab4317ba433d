/*
 * Lists the dishes of one menu category, each with a price button that adds a portion and a minus
 * icon that removes one. Each click changes the count directly on the TakeAwayDishesDomain in the
 * shared list, redraws the list, and then posts a message to the supplied handler so the owner can
 * react to the change.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.obnorio.domain.TakeAwayDishesDomain;
import com.vallatec.xiaolin.R;

import java.util.List;

/**
 * 外卖菜单中某一类菜的列表：点价格加一份，点减号减一份，并通知handler（what 0 加，1 减，selectId 为菜的id）
 */
public class takeOutMenuItemAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The list is not copied, so counts changed here are visible to whoever passed it in.
	 */
	private List<TakeAwayDishesDomain> dishesList;
	private Handler handler;

	public takeOutMenuItemAdapter(Context context, List<TakeAwayDishesDomain> mList,
			Handler handler) {
		mLayoutInflater = LayoutInflater.from(context);
		this.dishesList = mList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return dishesList.size();
	}

	@Override
	public Object getItem(int position) {
		return dishesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem item;
		// Rows are recycled; a new row keeps its child views in a ListViewItem tag so reused rows
		// skip the lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_takeaway_food_items, null);
			item = new ListViewItem();
			// 菜的类别已显示在上一级列表中
			convertView.findViewById(R.id.relativeLayout_takeoutMenu).setVisibility(View.GONE);
			item.dishTextView = (TextView) convertView.findViewById(R.id.textview_takeaway_menu_dishies);
			item.addDishButton = (Button) convertView.findViewById(R.id.button_takeawat_addDishes);
			item.dishNumberTextView = (TextView) convertView.findViewById(R.id.textview_takeawaydishesNumber);
			item.minusImageView = (ImageView) convertView.findViewById(R.id.imageView_takeaway_MinusDishes);
			convertView.setTag(item);
		} else {
			item = (ListViewItem) convertView.getTag();
		}
		final TakeAwayDishesDomain dish = dishesList.get(position);
		// The minus icon and the count appear only when at least one portion is chosen, so a count
		// of 0 cannot be lowered from the row.
		if (dish.getdishesNumber() > 0) {
			item.minusImageView.setVisibility(View.VISIBLE);
			item.dishNumberTextView.setVisibility(View.VISIBLE);
			item.dishNumberTextView.setText(dish.getdishesNumber() + "");
		} else {
			item.minusImageView.setVisibility(View.GONE);
			item.dishNumberTextView.setVisibility(View.GONE);
		}
		item.dishTextView.setText(dish.getName());
		item.addDishButton.setText("￥" + dish.getPrice());
		// Listeners are set on every call because a recycled row may now show a different dish;
		// the final dish binds each click to this position's item.
		item.addDishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dish.setdishesNumber(dish.getdishesNumber() + 1);
				// Redrawing shows the new count and makes the minus icon appear once the count
				// goes from 0 to 1.
				notifyDataSetChanged();
				sendMessage(0, dish);
			}
		});
		item.minusImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dish.setdishesNumber(dish.getdishesNumber() - 1);
				notifyDataSetChanged();
				// After a change from 1 to 0, the redraw hides the minus icon and the count again.
				sendMessage(1, dish);
			}
		});
		return convertView;
	}

	private void sendMessage(int what, TakeAwayDishesDomain dish) {
		// obtainMessage binds the message to this handler, so sendToTarget needs no handler
		// argument; only the dish id travels in the data.
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt("selectId", dish.getId());
		msg.setData(bundle);
		msg.sendToTarget();
	}

	static class ListViewItem {
		TextView dishTextView;
		Button addDishButton;
		ImageView minusImageView;
		TextView dishNumberTextView;
	}
}
