/*
 * Binds a list of User objects to ListView rows, one row per user, showing nickname, school name
 * and profile photo. Tapping a row opens PersonalCenterActivity for that user. Rows are recycled
 * through a holder kept in each view's tag, so getView refills every field on each call, not only
 * when a view is inflated. The school name is looked up from the user's school id through
 * SchoolIOUtil. The photo is fetched by UrlImageViewHelper and rescaled to the ImageView's
 * measured size once layout has run.
 */
package com.bellazo.obnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.util.List;

import org.obnorio.user.entity.User;

public class BubblingSupportAdapter extends BaseAdapter{
	private Context c;
	private List<User> list;
	public static final String BUNDLE_CARDDETAILS="cardDetails";
	public BubblingSupportAdapter(Context c, List<User> list) {
		super();
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is the one passed to the constructor, kept by reference, so the count follows
		// whatever it holds when the ListView asks.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the item id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		
		itemView item = null;
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its child views are cached in a holder; later binds of that view skip findViewById.
		if(convertView==null){
			item=new itemView();
			convertView=View.inflate(c, R.layout.listview_bubble_liked_person, null);
			item.imageView=(ImageView) convertView.findViewById(R.id.head_bubblingsupport);
			item.name=(TextView) convertView.findViewById(R.id.name_bubblingsupport);
			item.school=(TextView) convertView.findViewById(R.id.school_bubblingsupport);
			item.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.relativelayout_bubblingSupport);
			convertView.setTag(item);
			
		}else{
			item=(itemView) convertView.getTag();
		}
		MainBaseActivity.setMyTextNotNull(item.name, list.get(position).getNickname());
		try {
			// The numeric school id is turned into a string for the lookup. If the lookup throws
			// NullResultException, the school text is set to empty so a recycled row does not keep
			// the previous user's school.
			MainBaseActivity.setMyTextNotNull(item.school, SchoolIOUtil.readSchoolById(c, String.valueOf(list.get(position).getSchoolId())).getschoolName());
		} catch (NullResultException e) {
			item.school.setText("");
		}
		SchoolIOUtil.clearMemory();
		// Users without a photo URL take the else branch, which still calls the helper for this
		// ImageView, passing null as the URL.
		if(list.get(position).getPhotoUrl()!=null){
			UrlImageViewHelper.setUrlDrawable(item.imageView,list.get(position).getPhotoUrl(),new UrlImageViewCallback() {
				
				@Override
				public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
					ViewTreeObserver vto =imageView.getViewTreeObserver();
					// Scaling waits for a global layout pass because getWidth and getHeight return
					// 0 before the view is laid out. The listener removes itself on its first
					// call, so each load scales once.
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						public void onGlobalLayout() {
							try{
								imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								imageTools imageTool=new imageTools(c);
								
								// A null bitmap falls back to the before_load_head background, and
								// so does any exception thrown while scaling.
								if(loadedBitmap!=null){
									Bitmap bit=imageTool.zoomBitmap(loadedBitmap, imageView.getWidth(), imageView.getHeight());
									imageView.setImageBitmap(bit);
								}else{
									imageView.setBackgroundResource(R.drawable.before_load_head);									
								}
							}catch(Exception e){
								imageView.setBackgroundResource(R.drawable.before_load_head);
								e.printStackTrace();
							}
						}
					});
				}
			});
		} else {
			UrlImageViewHelper.setUrlDrawable(item.imageView, null);
		}
		
		// A new listener is made on every bind and captures this row's position, so a recycled row
		// opens the user it currently shows.
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.relativelayout_bubblingSupport:
						Intent intent=new Intent();
						intent.setClass(c, PersonalCenterActivity.class);
						// The User object travels in the Intent under the key "user".
						intent.putExtra("user",list.get(position));
						c.startActivity(intent);
					break;
				}
			}
		};
		item.relativeLayout.setOnClickListener(listener);
		return convertView;
	}
	/**
	 * Holder cached in each inflated row's tag so getView can reach the child views without
	 * searching for them again.
	 */
	private class itemView{
		public ImageView imageView;
		public TextView name;
		public TextView school;
		public RelativeLayout relativeLayout;
	}
}
