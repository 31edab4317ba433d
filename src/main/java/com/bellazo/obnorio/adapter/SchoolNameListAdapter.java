/*
 * Lists SchoolDomain entries by name. Tapping a row stores the chosen school in one of three
 * persistence stores, picked by the app's global status, then opens ChoiceSchoolAreaActivity. The
 * constructor fetches all three stores once from PersistenceManager. In the logged-in state the
 * cached User object gets the school id. Visitor and registering states get id, name and place
 * under the SCHOOL_ID, SCHOOL_NAME and SCHOOL_PLACE keys.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolAreaActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.user.entity.User;

public class SchoolNameListAdapter extends BaseAdapter {

	private List<SchoolDomain> list;
	private Context c;
	/**
	 * These three keys are used the same way in both the visitor and the register store.
	 */
	public final static String SCHOOL_ID = "schoolId";
	public final static String SCHOOL_NAME = "schoolName";
	public final static String SCHOOL_PLACE = "schoolPlace";
	private Persistence visitorPersistence;
	private Persistence appPersistence;
	private Persistence registerPersistence;

	public  SchoolNameListAdapter(Context c,List<SchoolDomain> list){
		this.c = c;
		this.list = list;
		visitorPersistence = PersistenceManager.getInstance(c).getVisitorUserPersistence();
		appPersistence = PersistenceManager.getInstance(c).getAppPersistence();
		registerPersistence=PersistenceManager.getInstance(c).getRegisterUserPersistence();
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
		item.TextView_SchoolName.setText(list.get(position).getschoolName());
		item.Relative_SchoolName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//判断登录状态 将用户学校信息存入对应缓存
				Intent intent = new Intent();
				// With NO_HISTORY, the area chooser is not kept in the back stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(c, ChoiceSchoolAreaActivity.class);
				GlobalPersistence globalPersistence = GlobalPersistence.getInstance(c);
				// Status is read on each tap. A status other than the three checked leaves every
				// store untouched but still opens the area screen.
				if (globalPersistence.getStatus() == GlobalPersistence.STATUS_NORMAL) {//缓存持久化状态--登录可用
					// The user cached under "user" is dereferenced directly, so it must exist
					// whenever the status is normal.
					User loginUser = appPersistence.get("user",User.class);
					// The id is a String in SchoolDomain but an int in User: "12" becomes 12, and
					// a non-numeric id throws NumberFormatException.
					int schoolId = Integer.parseInt(list.get(position).getSchoolId());
					//将用户的学校ID添加到本地缓存
					loginUser.setSchoolId(schoolId);
					// The modified user is written back under the same key so the new school id is
					// kept.
					appPersistence.put("user", loginUser);
				}
				//是游客 则将数据存入到游客缓存
				else if(globalPersistence.getStatus() == GlobalPersistence.STATUS_VISITOR){
					visitorPersistence.put(SCHOOL_ID,list.get(position).getSchoolId());
					visitorPersistence.put(SCHOOL_NAME,list.get(position).getschoolName());
					visitorPersistence.put(SCHOOL_PLACE,list.get(position).getschoolPlace());
				}
				else if(globalPersistence.getStatus() == GlobalPersistence.STATUS_REGISTER){
					//正在注册 则将数据存入到注册缓存
					registerPersistence.put(SCHOOL_ID,list.get(position).getSchoolId());
					registerPersistence.put(SCHOOL_NAME,list.get(position).getschoolName());
					registerPersistence.put(SCHOOL_PLACE,list.get(position).getschoolPlace());
				}
				// Reached in every branch, after any store write.
				c.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
}
