/*
 * Binds each dish of a takeaway order list to a row with an optional category header, the dish
 * name, the price on the add button, and a count and minus icon shown only when the count is above
 * zero. Tapping add or minus changes the count in the shared dish object, posts a message with the
 * dish id to the caller's handler, and refreshes the list through notifyDataSetChanged. A new row
 * and a recycled row each run the full binding and attach listeners for the current position. The
 * holder stored in the tag only spares the view lookups.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.domain.takeawayDishDomain;
import com.vallatec.xiaolin.R;

import java.util.List;

/**
 * 外卖订餐检查菜单适配器
 */
public class takeOutDishListAdapter extends BaseAdapter {

	/**
	 * Bundle key for the dish id; the messages below store the id under the same string
	 * "selectId".
	 */
	public static final String BUNDLE_SELECTID = "selectId";
	
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's list, kept by reference, so count changes made here show up in the caller's
	 * dish objects.
	 */
	private List<takeawayDishDomain> dishesList;
	private Handler handler;

	public takeOutDishListAdapter(Context context, List<takeawayDishDomain> mList, Handler handler) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(this.context);
		this.dishesList = mList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return dishesList.size();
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
		ListViewItem item = null;
		// A new row first looks up its children, then binds data and listeners, and only then
		// stores the holder as its tag.
		if (convertView == null) {
			item = new ListViewItem();
			convertView = mLayoutInflater.inflate(R.layout.listview_takeaway_food_items, null);
			item.catRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_takeoutMenu);
			item.catTextView = (TextView) convertView.findViewById(R.id.textview_takeout_menu_cat);
			item.dishRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_dishesMenu);
			item.dishTextView = (TextView) convertView.findViewById(R.id.textview_takeaway_menu_dishies);
			item.addDishButton = (Button) convertView.findViewById(R.id.button_takeawat_addDishes);
			item.dishNumberTextView = (TextView) convertView.findViewById(R.id.textview_takeawaydishesNumber);
			item.minusImageView = (ImageView) convertView.findViewById(R.id.imageView_takeaway_MinusDishes);
			// The category text is set only when the header is shown; a hidden header keeps its
			// old text but cannot be seen.
			if(dishesList.get(position).getKindIsShow())
			{
				item.catRelativeLayout.setVisibility(View.VISIBLE);
				item.catTextView.setText(dishesList.get(position).getKind());
			}
			else {
				item.catRelativeLayout.setVisibility(View.GONE);
			}
			// A count of 0 hides both the minus icon and the number. With a count of 2, both are
			// shown with the text "2", and one minus tap leaves 1, so they stay visible.
			if(dishesList.get(position).getdishesNumber()>0)
			{
				item.minusImageView.setVisibility(View.VISIBLE);
				item.dishNumberTextView.setVisibility(View.VISIBLE);
				item.dishNumberTextView.setText(dishesList.get(position).getdishesNumber()+"");
			}
			else {
				item.minusImageView.setVisibility(View.GONE);
				item.dishNumberTextView.setVisibility(View.GONE);
			}
			item.dishTextView.setText(dishesList.get(position).getName());
			item.addDishButton.setText("￥" + dishesList.get(position).getPrice());
			// In this branch the list is refreshed before the message is sent, while the recycled
			// branch sends first. In both branches the dish's count is already changed before
			// either step.
			item.addDishButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dishesList.get(position).setdishesNumber(dishesList.get(position).getdishesNumber()+1);
					notifyDataSetChanged();
					// what 0 marks an addition and what 1 marks a removal; both carry the dish id
					// under "selectId".
					Message MSG=handler.obtainMessage();
					MSG.what=0;
					Bundle bundle=new Bundle();
					bundle.putInt("selectId", dishesList.get(position).getId());
					MSG.setData(bundle);
					MSG.sendToTarget();
				}
			});
			item.minusImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dishesList.get(position).setdishesNumber(dishesList.get(position).getdishesNumber()-1);
					notifyDataSetChanged();
					Message msg=handler.obtainMessage();
					msg.what=1;
					Bundle bundle=new Bundle();
					bundle.putInt("selectId", dishesList.get(position).getId());
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
			convertView.setTag(item);
		} else {
			// A recycled row's views still show the previous position's data and hold its
			// listeners, so everything is bound again here.
			item = (ListViewItem) convertView.getTag();
			if(dishesList.get(position).getKindIsShow())
			{
				item.catRelativeLayout.setVisibility(View.VISIBLE);
				item.catTextView.setText(dishesList.get(position).getKind());
			}
			else {
				item.catRelativeLayout.setVisibility(View.GONE);
			}
			if(dishesList.get(position).getdishesNumber()>0)
			{
				item.minusImageView.setVisibility(View.VISIBLE);
				item.dishNumberTextView.setVisibility(View.VISIBLE);
				item.dishNumberTextView.setText(dishesList.get(position).getdishesNumber()+"");
			}
			else {
				item.minusImageView.setVisibility(View.GONE);
				item.dishNumberTextView.setVisibility(View.GONE);
			}
			item.dishTextView.setText(dishesList.get(position).getName());
			item.addDishButton.setText("￥" + dishesList.get(position).getPrice());
			// The listeners are replaced so a tap acts on this position rather than on the
			// position the recycled row was created for.
			item.addDishButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dishesList.get(position).setdishesNumber(dishesList.get(position).getdishesNumber()+1);
					Message MSG=handler.obtainMessage();
					MSG.what=0;
					Bundle bundle=new Bundle();
					bundle.putInt("selectId", dishesList.get(position).getId());
					MSG.setData(bundle);
					MSG.sendToTarget();
					notifyDataSetChanged();
				}
			});
			item.minusImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dishesList.get(position).setdishesNumber(dishesList.get(position).getdishesNumber()-1);
					Message msg=handler.obtainMessage();
					msg.what=1;
					Bundle bundle=new Bundle();
					bundle.putInt("selectId", dishesList.get(position).getId());
					msg.setData(bundle);
					msg.sendToTarget();
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag.
	 */
	static class ListViewItem {
		public TextView catTextView;
		public TextView dishTextView;
		public Button addDishButton;
		public ImageView minusImageView;
		public TextView dishNumberTextView;
		public RelativeLayout dishRelativeLayout;
		public RelativeLayout catRelativeLayout;
		public LinearLayout choiceLinearLayout;
	}

}
