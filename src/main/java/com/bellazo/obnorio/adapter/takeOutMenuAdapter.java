/*
 * Lists the takeaway menu with one category per row. Each row shows the category name and an inner
 * list whose takeOutMenuItemAdapter receives only the dishes whose kind equals that category,
 * along with the shared handler. The filtered list and its inner adapter are rebuilt on every
 * bind, so each time a row is shown its dishes are scanned again from the full dish list.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellazo.obnorio.domain.TakeAwayDishesDomain;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订餐菜单适配器
 */
public class takeOutMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<TakeAwayDishesDomain> dishesList;
	/**
	 * The row count comes from this list, not from the dishes, so a category with no matching dish
	 * still gets a row with an empty inner list.
	 */
	private List<String> catList;
	private Handler handler;
	/**
	 * Overwritten on every getView call, so it refers only to the inner adapter of the most
	 * recently bound row.
	 */
	private takeOutMenuItemAdapter menuItemAdapter;

	public takeOutMenuAdapter(Context context, List<TakeAwayDishesDomain> mList, List<String> catList,
			Handler handler) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(this.context);
		this.dishesList = mList;
		this.catList = catList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return catList.size();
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
		List<TakeAwayDishesDomain> newList = new ArrayList<TakeAwayDishesDomain>();
		takeoutListItem mTakeoutItem = new takeoutListItem();
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.listview_takeaway_foodwithtype_item, null);
			mTakeoutItem.mListView = (MyListView) convertView.findViewById(R.id.listview_takeout_menu_listview);
			mTakeoutItem.textView = (TextView) convertView.findViewById(R.id.textview_takeaway_menu_cat);
			// collect the dishes whose kind matches this row's category
			for (int i = 0; i < dishesList.size(); i++) {
				// The match uses exact string equality. With categories ["Soup","Rice"] and dishes
				// of kinds Soup, Rice, Soup, row 0 receives the first and third dishes in their
				// original order.
				if (dishesList.get(i).getKind().equals(catList.get(position))) {
					newList.add(dishesList.get(i));
				}
			}
			menuItemAdapter = new takeOutMenuItemAdapter(context, newList, handler);
			mTakeoutItem.mListView.setAdapter(menuItemAdapter);
			mTakeoutItem.textView.setText(catList.get(position));
			convertView.setTag(mTakeoutItem);

		} else {
			mTakeoutItem = (takeoutListItem) convertView.getTag();
			mTakeoutItem.mListView = (MyListView) convertView.findViewById(R.id.listview_takeout_menu_listview);
			mTakeoutItem.textView = (TextView) convertView.findViewById(R.id.textview_takeaway_menu_cat);
			// Same filter as for a new row. The recycled inner list gets a new adapter so it stops
			// showing the previous category's dishes.
			for (int i = 0; i < dishesList.size(); i++) {
				if (dishesList.get(i).getKind().equals(catList.get(position))) {
					newList.add(dishesList.get(i));
				}
			}
			menuItemAdapter = new takeOutMenuItemAdapter(context, newList, handler);
			mTakeoutItem.mListView.setAdapter(menuItemAdapter);
			mTakeoutItem.textView.setText(catList.get(position));
		}

		return convertView;
	}

	/**
	 * Per-row holder for the inner list and the category label, stored as the row's tag.
	 */
	public static class takeoutListItem {
		public MyListView mListView;
		public TextView textView;
	}
}
