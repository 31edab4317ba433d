/*
 * Shows school names from a list of SchoolDomain entries as ListView rows. Each row keeps an
 * ItemView holder in its tag, so the view lookups run only when a row is first inflated and
 * recycled rows just get new text.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.domain.SchoolDomain;
import com.vallatec.xiaolin.R;

import java.util.List;

/**
 * 
 * ClassName:BubblingChoiceSchoolAdapter Function:该类用于选择学校名字显示学校名字的ListView
 */
public class BubblingChoiceSchoolAdapter extends BaseAdapter {

	private Context context;
	private List<SchoolDomain> list;
	
	/**
	 * String keys for passing a chosen school's name, id and place in extras or bundles.
	 */
	public final static String SCHOOL_NAME="schoolName";
	public final static String SCHOOL_ID="schoolId";
	public final static String SCHOOL_PLACE="schoolPlace";

	public BubblingChoiceSchoolAdapter(Context context,List<SchoolDomain> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemView item = null;
		// The holder is created only alongside a freshly inflated row; a recycled row's tag is
		// cast back to it.
		if (convertView == null) {
			view = View.inflate(context, R.layout.listview_schoolname, null);
			item = new ItemView();
			item.TextView_SchoolName = (TextView) view
					.findViewById(R.id.textview_schoolName);
			item.Relative_SchoolName = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_schoolName);
			view.setTag(item);
		} else {
			view = convertView;
			item = (ItemView) view.getTag();
		}
		item.TextView_SchoolName.setText(list.get(position)
				.getschoolName());
		return view;
	}

	/**
	 * Caches the row's views so repeated getView calls skip findViewById.
	 */
	static class ItemView {
		public TextView TextView_SchoolName; // 学校名字

		public RelativeLayout Relative_SchoolName; // 整个布局

	}

}
