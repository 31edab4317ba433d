/*
 * Shows each SchoolArea's name in a row of the listview_schoolname layout, reusing rows through a
 * static ItemView holder kept in the view tag. Rows get no click handling here, and getItem
 * returns the position rather than the SchoolArea.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.user.entity.SchoolArea;

public class SchoolLivingAdapter extends BaseAdapter {

	private List<SchoolArea> list;
	private Context c;
	public  SchoolLivingAdapter(Context c,List<SchoolArea> list){
		this.c = c;
		this.list = list;
	}
	
	@Override
	public int getCount() {//要显示的列表条目数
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
	static class ItemView {
		public RelativeLayout Relative_SchoolName;
		public TextView TextView_SchoolName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {//获得每一行的view
		ItemView item;
		// New views are inflated and given a holder; recycled ones return theirs through getTag.
		if(convertView == null){
			item = new ItemView();
			convertView = View.inflate(c, R.layout.listview_schoolname, null);
			item.TextView_SchoolName = (TextView) convertView.findViewById(R.id.textview_schoolName);
			item.Relative_SchoolName = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_schoolName);
			convertView.setTag(item);
		}else{
			item = (ItemView) convertView.getTag();
		}
		// The text is reset on every bind, so a recycled row shows the current area.
		item.TextView_SchoolName.setText(list.get(position).getName());
		
		return convertView;
	}
	
}
