/*
 * Shows second-hand market posts for the user's school, paged and filtered by category and school,
 * and has a second mode listing the user's own posts with a delete button. onCreate runs init to
 * build the views, adapters and handles, then issues the first search; results come back through
 * receivedFreeMarketInfo. Pull gestures, server replies and adapter notifications are all routed
 * by currentAction to either the search set or the my-posts set of adapter and handles. Both
 * adapters read the single shared infoList. changeAction must run before resetInfoListView and the
 * new query, so the list view and the reply routing match the mode.
 */
package com.bellazo.obnorio.flearmark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.domain.BigImgDomain;
import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.util.ArrayAdapterUtil;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.bellazo.obnorio.widget.MyGridView;
import com.bellazo.obnorio.widget.MyListView;
import com.bellazo.obnorio.widget.bigImgView;
import com.bellazo.obnorio.widget.showDialog;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.DeleteFreeMarketInfoAPI;
import org.obnorio.client.found.api.FreeMarketInfoAPI;
import org.obnorio.client.found.receiver.IDeleteInfoResponseReceiver;
import org.obnorio.client.found.receiver.IFreeMarketInfoResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;
import org.obnorio.found.freemarket.entity.InfoImage;
import org.melleno.utils.DateUtil;
import org.melleno.utils.exception.WrongDateFormatException;

/**
 * 二手交易
 */
public class FreeMarketActivity extends MainBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		IFreeMarketInfoResponseReceiver,IDeleteInfoResponseReceiver {

	/**
	 * Mode values held in currentAction; they pick the adapter, refresh handle and response handle
	 * in use.
	 */
	private static final int ACTION_SEARCH_INFO=1;
	private static final int ACTION_MYINFO=2;
	
	/**
	 * Response handle for search mode; through its callbacks the reply's list replaces infoList
	 * and allDataLoaded is set.
	 */
	private ServiceResponseTemplateHandle<Info> serviceResponseTemplateHandle;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	/**
	 * Paging-end flag for search mode; it is written by the search response handle and read by the
	 * search refresh handle.
	 */
	private boolean allDataLoaded;
	/**
	 * City of the user's school, used to load the other schools in the same city for the school
	 * dropdown.
	 */
	private String city;
	private RelativeLayout schoolSelectLayout;
	private RelativeLayout typesSelectLayout;
	private RelativeLayout myLayout;
	private PullToRefreshView pullToRefreshView;
	private TextView typeSelectTextView;
	private TextView schoolSelectTextView;
	private PopupWindow typesPopup;
	private PopupWindow schoolsPopup;
	private TextView createButton;
	private ListView infoListView;
	private BaseAdapter infoListViewAdapter;
	/**
	 * One list backs both adapters. The response handles may replace this reference, so the
	 * adapters read the field on every call instead of keeping their own copy.
	 */
	private List<Info> infoList=new ArrayList<Info>();
	/**
	 * School filter sent with every search; init sets it from the user's school and the school
	 * dropdown changes it.
	 */
	private Integer currentSchoolId;
	/**
	 * Category labels by position. Position 0 maps to Info.TYPE_ALL and positions 1 to 4 map to
	 * book, digital, live and other. The same indexes are used by the dropdown switch and by the
	 * reverse mapping in createInfoItemView.
	 */
	private static final String[] types = new String[] { "全部类别" , "书籍" , "数码" , "生活用品" , "其他" };
	private String currentType = Info.TYPE_ALL;
	private List<SchoolDomain> schoolList;
	private LinearLayout topPopWindow;
	/**
	 * Start index of the next search page; changeAction and resetInfoListView set it to 0, and the
	 * search refresh handle sets it through setOffset.
	 */
	private int offset=0;
	private ImageView backImageView;
	private static final int LIMIT = 10;
	/**
	 * Starts in search mode, so the reply to the query from onCreate goes to the search response
	 * handle.
	 */
	private int currentAction=ACTION_SEARCH_INFO;
	/**
	 * Built with the activity itself as argument; the activity implements the receiver interface
	 * whose callbacks are at the end of the class.
	 */
	private FreeMarketInfoAPI infoApi=new FreeMarketInfoAPI(this);
	private BaseAdapter myInfoListViewAdapter;
	/**
	 * Paging-end flag for my-posts mode, set by its response handle and read by its refresh
	 * handle.
	 */
	private boolean myInfoAllDataLoaded;
	private PullToRefreshTemplateHandle myInfoPullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<Info> myInfoServiceResponseTemplateHandle;
	private ProgressBar progressBar;
	private ImageView genderImageView;
	private DeleteFreeMarketInfoAPI deleteFreeMarketInfoAPI=new DeleteFreeMarketInfoAPI(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleamark);
		// init may call finish() and return early, leaving the views unset; the isFinishing check
		// then skips the first query.
		init();
		if (!isFinishing())
			infoApi.getFreeMarketInfoList(currentType, currentSchoolId, offset, LIMIT);
	}

	private void init() {
		allDataLoaded = false;
		
		int schoolId=0;
		try{
			// Any exception while reading the query school id sends the user to completeUser and
			// closes this screen.
			schoolId=getQuerySchoolId(this);
		}catch (Exception e) {
			completeUser(this);
			finish();
			return;
		}
		SchoolDomain school=null;
		try {
			// The school id is passed as a string. A NullResultException (no stored school) is
			// handled the same way as a failed id lookup.
			school= SchoolIOUtil.readSchoolById(this, ""+schoolId);
		} catch (NullResultException e1) {
			completeUser(this);
			finish();
			return;
		}
		city = school.getschoolPlace();
		// The stored school id is a string and must parse as an int, or Integer.parseInt throws
		// here.
		currentSchoolId=Integer.parseInt(school.getSchoolId());
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar=(ProgressBar)findViewById(R.id.progressBar_flearMark);
		topPopWindow = (LinearLayout) findViewById(R.id.linearLayout_popWindow);
		schoolList = new ArrayList<SchoolDomain>();
		// The first dropdown entry is the user's own school under the home-school label, followed
		// by the schools of that city, so choosing position 0 returns to the user's own school.
		SchoolDomain schoolDomain=new SchoolDomain(""+schoolId, "本校的", city);
		schoolList.add(schoolDomain);
		schoolList.addAll(SchoolIOUtil.readSchoolByCity(this, city));
		schoolSelectTextView = (TextView) findViewById(R.id.textview_flearMarketSchoolName);
		schoolSelectTextView.setText("本校的");
		typeSelectTextView = (TextView) findViewById(R.id.textview_flearMarketCat);
		typeSelectTextView.setText("全部类别");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		createButton = (TextView) findViewById(R.id.button_write);
		typesSelectLayout = (RelativeLayout) findViewById(R.id.relativeLayout_type);
		schoolSelectLayout = (RelativeLayout) findViewById(R.id.relativeLayout_schools);
		myLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_MineFlearMark);

		typesSelectLayout.setOnClickListener(listener);
		schoolSelectLayout.setOnClickListener(listener);
		myLayout.setOnClickListener(listener);
		// Posting is allowed only for logged-in users; others are sent to login. NO_HISTORY keeps
		// the category chooser off the back stack once the user leaves it.
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalPersistence globalPersistence=GlobalPersistence.getInstance(FreeMarketActivity.this);
				if(globalPersistence.isLogin()){
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClass(FreeMarketActivity.this,
							flearMarkCatActivity.class);
					startActivity(intent);
				}else{
					ReLogin.ShowLoginActivity(FreeMarketActivity.this);
				}
			}
		});
		
		infoListView=(MyListView)findViewById(R.id.listview_flearMark);
		// Search-mode adapter. getView ignores convertView and builds a fresh row each time, with
		// isMine false, so the row shows a share button.
		infoListViewAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup viewGroup) {
				return createInfoItemView(position,false,infoList);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return infoList.get(position);
			}
			
			@Override
			public int getCount() {
				return infoList.size();
			}
		};
		infoListView.setAdapter(infoListViewAdapter);
		// Refresh handle for search mode. It exposes the offset setter, the paging flag and the
		// list. Its doQuery reissues the search with the current type, school and offset.
		// onHeaderRefresh and onFooterRefresh are passed on to it while in search mode.
		pullToRefreshTemplateHandle=new PullToRefreshTemplateHandle() {
			
			@Override
			public void setOffset(int offset) {
				FreeMarketActivity.this.offset= offset;
				
			}
			
			@Override
			public boolean isAllDataLoaded() {
				return allDataLoaded;
			}
			
			@Override
			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshView;
			}
			
			@Override
			public List<?> getDataList() {
				return infoList;
			}
			
			@Override
			public Context getContext() {
				return FreeMarketActivity.this;
			}
			
			@Override
			public void doQuery() {
				infoApi.getFreeMarketInfoList(currentType, currentSchoolId, offset, LIMIT);
			}
		};
		
		myLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalPersistence globalPersistence=GlobalPersistence.getInstance(FreeMarketActivity.this);
				// Switching mode comes first, so the list view gets the my-posts adapter and the
				// reply is routed to the my-posts handle. The request then fetches every own post
				// in one page: offset 0, limit Integer.MAX_VALUE.
				if(globalPersistence.isLogin()){
					changeAction(ACTION_MYINFO);
					resetInfoListView();
					progressBar.setVisibility(View.VISIBLE);
					infoApi.getMyInfoList(0, Integer.MAX_VALUE);
				}else{
					ReLogin.ShowLoginActivity(FreeMarketActivity.this);
				}
			}
		});
		
		// Same as the search adapter except that isMine is true, which turns each row's share
		// button into a delete button.
		myInfoListViewAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView,
					ViewGroup viewGroup) {
				return createInfoItemView(position,true,infoList);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return infoList.get(position);
			}
			
			@Override
			public int getCount() {
				return infoList.size();
			}
		};
		// Refresh handle for my-posts mode; setOffset does nothing because its query always starts
		// at 0 with an unlimited count.
		myInfoPullToRefreshTemplateHandle=new PullToRefreshTemplateHandle() {
			
			@Override
			public void setOffset(int offset) {
				
			}
			
			@Override
			public boolean isAllDataLoaded() {
				return myInfoAllDataLoaded;
			}
			
			@Override
			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshView;
			}
			
			@Override
			public List<?> getDataList() {
				return infoList;
			}
			
			@Override
			public Context getContext() {
				return FreeMarketActivity.this;
			}
			
			@Override
			public void doQuery() {
				infoApi.getMyInfoList(0, Integer.MAX_VALUE);
			}
		};
		// Search response handle; its page size is LIMIT and it refreshes the search adapter.
		serviceResponseTemplateHandle=new ServiceResponseTemplateHandle<Info>() {
			
			@Override
			public void setDataList(List<Info> dataList) {
				infoList=dataList;
			}
			
			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				allDataLoaded=isAllDataLoaded;
			}
			
			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}
			
			@Override
			public int getLimit() {
				return LIMIT;
			}
			
			@Override
			public List<Info> getDataList() {
				return infoList;
			}
			
			@Override
			public Context getContext() {
				return FreeMarketActivity.this;
			}
			
			@Override
			public BaseAdapter getBaseAdapter() {
				return infoListViewAdapter;
			}
		};
		// My-posts response handle; its page size is Integer.MAX_VALUE, matching the single
		// unlimited request, and it refreshes the my-posts adapter.
		myInfoServiceResponseTemplateHandle=new ServiceResponseTemplateHandle<Info>() {
			
			@Override
			public void setDataList(List<Info> dataList) {
				FreeMarketActivity.this.infoList=dataList;
				
			}
			
			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				myInfoAllDataLoaded=isAllDataLoaded;
			}
			
			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}
			
			@Override
			public int getLimit() {
				return Integer.MAX_VALUE;
			}
			
			@Override
			public List<Info> getDataList() {
				return infoList;
			}
			
			@Override
			public Context getContext() {
				return FreeMarketActivity.this;
			}
			
			@Override
			public BaseAdapter getBaseAdapter() {
				return myInfoListViewAdapter;
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking; it is paired with the calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 按钮事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		// Shared click handler for the category selector and the school selector.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_type:
				// The popup and its item listener are built on the first click only, then reused
				// on later clicks.
				if (typesPopup == null) {
					AdapterView.OnItemClickListener listner=new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Any selection returns to search mode, resets offset to 0, clears the
							// list and shows the progress bar before the new query.
							changeAction(ACTION_SEARCH_INFO);
							resetInfoListView();
							progressBar.setVisibility(View.VISIBLE);
							// Maps the dropdown position to a type code. For example, position 2
							// gives "digital", and the header then shows types[2]. Other positions
							// show an error toast and keep the previous type.
							switch (position) {
								case 0:
									currentType = Info.TYPE_ALL;
									break;
								case 1:
									currentType = "book";
									break;
								case 2:
									currentType = "digital";
									break;
								case 3:
									currentType = "live";
									break;
								case 4:
									currentType = "other";
									break;
								default:
									Toast.makeText(FreeMarketActivity.this, getResources().getString(R.string.error_in_code), Toast.LENGTH_SHORT).show();
									break;
								}
								// offset is 0 here because resetInfoListView ran above, so the new
								// filter starts from the first page.
								infoApi.getFreeMarketInfoList(currentType, currentSchoolId, offset, LIMIT);
								typeSelectTextView.setText(types[position]);
								typesPopup.dismiss();
							}
						};
					typesPopup=createDropdownList(types, listner);
				}
				typesPopup.showAsDropDown(topPopWindow, 0, 0);
				break;
			case R.id.relativeLayout_schools:
				// The names are built in schoolList order, so a dropdown position indexes
				// schoolList directly.
				String[] schools=new String[schoolList.size()];
				for(int i=0;i<schools.length;i++){
					schools[i]=schoolList.get(i).getschoolName();
				}
				if(schoolsPopup==null){
					AdapterView.OnItemClickListener listner=new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							changeAction(ACTION_SEARCH_INFO);
							resetInfoListView();
							progressBar.setVisibility(View.VISIBLE);
							SchoolDomain school=schoolList.get(position);
							// For example, position 0 is the synthetic home-school entry, so its
							// id is the user's own school id.
							currentSchoolId=Integer.parseInt(school.getSchoolId());
							schoolSelectTextView.setText(school.getschoolName());
							infoApi.getFreeMarketInfoList(currentType, currentSchoolId, offset, LIMIT);
							schoolsPopup.dismiss();
						}
					};
					schoolsPopup=createDropdownList(schools, listner);
				}
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				// Shifts the school popup right by two thirds of the screen width; on a 1080 px
				// wide screen the x offset is 720.
				schoolsPopup.showAsDropDown(topPopWindow, width * 2 / 3, 0);
				break;
			}

		}
	};
	
	/**
	 * Builds a dropdown popup over a string list. topPopWindow is passed only to supply layout
	 * params (attach is false). The width is two thirds of the screen, and the height wraps the
	 * list. A background drawable, made fully transparent with alpha 0, is set because on older
	 * platform versions a PopupWindow dismisses on an outside touch only when it has a background.
	 * Focusable lets the popup take key events, so back closes it.
	 */
	private PopupWindow createDropdownList(String[] data,AdapterView.OnItemClickListener onItemClickListener){
			LinearLayout popLinearLayout = (LinearLayout) LayoutInflater.from(FreeMarketActivity.this).inflate(R.layout.include_spinner_listview, topPopWindow, false);
			ListView popListView = (ListView) popLinearLayout.findViewById(R.id.listview_spinner);
			popListView.setAdapter(ArrayAdapterUtil.createArrayAdapter(FreeMarketActivity.this, data));
			if(onItemClickListener!=null){
				popListView.setOnItemClickListener(onItemClickListener);
			}
			PopupWindow popup=new PopupWindow();
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			popup.setWidth(width * 2 / 3);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), "res/drawable-xxhdpi/add_pic.png");
			bitmapDrawable.setAlpha(0);
			popup.setBackgroundDrawable(bitmapDrawable);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.setContentView(popLinearLayout);
			return popup;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only search mode goes to the search handle; any other currentAction value goes to the
		// my-posts handle.
		switch (currentAction) {
		case ACTION_SEARCH_INFO:
			pullToRefreshTemplateHandle.onFooterRefresh(view);
			break;

		default:
			myInfoPullToRefreshTemplateHandle.onFooterRefresh(view);
			break;
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same routing as onFooterRefresh: search mode goes to the search handle, and any other
		// value to the my-posts handle.
		switch (currentAction) {
		case ACTION_SEARCH_INFO:
			pullToRefreshTemplateHandle.onHeaderRefresh(view);
			break;
		default:
			myInfoPullToRefreshTemplateHandle.onHeaderRefresh(view);
			break;
		}
	}
	/**
	 * Clears the shared list in place and notifies whichever adapter matches currentAction, so it
	 * must run after changeAction to refresh the adapter now attached.
	 */
	private void resetInfoListView(){
		offset=0;
		infoList.clear();
		switch (currentAction) {
		case ACTION_SEARCH_INFO:
			infoListViewAdapter.notifyDataSetChanged();
			break;
		default:
			myInfoListViewAdapter.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * Builds one row from scratch for dataList[position]. position and dataList are final, so the
	 * click handlers below act on this same entry.
	 */
	private View createInfoItemView(final int position,boolean isMine,final List<Info> dataList) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.listview_fleamarket, infoListView, false);
		TextView nicknameView = (TextView) view.findViewById(R.id.textview_flearMarkUserName);
		genderImageView = (ImageView) view.findViewById(R.id.user_sex);
		final Info info=dataList.get(position);
		//显示性别图标
		if (info.getBelongUser()!=null&& info.getBelongUser().getGender()!=null&&info.getBelongUser().getGender()==1) {
			genderImageView.setImageResource(R.drawable.userinfo_icon_female);
		}else {
			genderImageView.setImageResource(R.drawable.userinfo_icon_male);
		}
		// Opens the poster's personal center and passes the post's user under "user", which may be
		// null when the post has no user.
		nicknameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				Bundle bundle=new Bundle();
				bundle.putSerializable("user", info.getBelongUser());
				intent.putExtras(bundle);
				intent.setClass(FreeMarketActivity.this, PersonalCenterActivity.class);
				startActivity(intent);
			
			}
		});
		if(info.getBelongUser()!=null&&info.getBelongUser().getNickname()!=null){
			nicknameView.setText(info.getBelongUser().getNickname());
		}
		
		TextView descriptionView=(TextView) view.findViewById(R.id.textview_fleraMarkContent);
		if(info.getDescription()!=null){
			descriptionView.setText(info.getDescription());
		}
		String inputTime;
		TextView dateView=(TextView)view.findViewById(R.id.textview_flearMarkDate);
		// Shows a human-readable post time. If DateUtil rejects the format or fails to parse it,
		// the raw post date string is shown instead.
		try {
			inputTime=DateUtil.humanReadableString(info.getPostDate());
		} catch (WrongDateFormatException e) {
			inputTime=info.getPostDate();
		} catch (ParseException e) {
			inputTime=info.getPostDate();
		}
		MainBaseActivity.setMyTextNotNull(dateView, inputTime);
		TextView typeView=(TextView)view.findViewById(R.id.textview_flearMarkCat);
		MyGridView imageGridView=(MyGridView)view.findViewById(R.id.gridView_flearMarkImg);
		// Image grid for this post, one cell per image; getCount reads the post's image list
		// through infoList at the row position.
		BaseAdapter gridViewAdapter=new BaseAdapter() {
			@Override
			public View getView(final int imagePosition, View convertView, ViewGroup parent) {
				final int selectId=imagePosition;
				View item = (View.inflate(FreeMarketActivity.this, R.layout.gridview_img, null));
				ImageView imageView=(ImageView)item.findViewById(R.id.imageView_item);
				imageView.setImageResource(R.drawable.white_bg);
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// Square cell side is (screen width − 36) / 3; for example, a 1080 px screen gives
				// (1080 − 36) / 3 = 348 px.
				int width = (size.x-36)/3;
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new AbsListView.LayoutParams(width,
						width));
				// Cells load the small image URL. A tap passes the big URLs of all the post's
				// images, indexed in order, and the tapped index as img_index, to the full-size
				// viewer.
				String url=dataList.get(position).getImages().get(imagePosition).getSmallUrl();
				UrlImageViewHelper.setUrlDrawable(imageView, url);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(FreeMarketActivity.this, bigImgView.class);
						Bundle bundle = new Bundle();
						List<BigImgDomain> imgList = new ArrayList<BigImgDomain>();
						for (int i = 0; i < info.getImages().size(); i++) {
							imgList.add(new BigImgDomain(i,info.getImages().get(i).getBigUrl()));
						}
						bundle.putSerializable("bundle_imgUrlList",(Serializable) imgList);
						bundle.putInt("img_index", selectId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				return imageView;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public int getCount() {
				return infoList.get(position).getImages().size();
			}
		};
		// In my-posts mode the share button becomes a red delete button behind a confirm dialog.
		// On confirm the delete request is sent and the row is removed from the list at once. A
		// later failure only shows a toast.
		if(isMine){
			Button share=(Button)view.findViewById(R.id.flearMarkShare);
			share.setText("删除");
			share.setBackgroundColor(Color.RED);
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog mShowDialog=new showDialog(FreeMarketActivity.this, "提示", "确定删除？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteFreeMarketInfoAPI.deleteInfo(new int[]{info.getId()});
							dataList.remove(position);
							myInfoListViewAdapter.notifyDataSetChanged();
						}
					});
					mShowDialog.mshowDialog();
					
				}
			});
		}else{
			Button share=(Button)view.findViewById(R.id.flearMarkShare);
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the Umeng share board with the post's description as the text.
					UmengShareHelper helper=new UmengShareHelper(FreeMarketActivity.this);
					helper.openShareBoard(info.getDescription());
					
				}
			});
		}
		imageGridView.setAdapter(gridViewAdapter);
		//设置商品类别文字
		String infoType=dataList.get(position).getType();
		if(infoType==null){
			typeView.setText(types[4]);
			
		}else if(infoType.equals("book")){
			typeView.setText(types[1]);
			
		}else if(infoType.equals("digital")){
			typeView.setText(types[2]);
			
		}else if(infoType.equals("live")){
			typeView.setText(types[3]);
			
		}else{
			typeView.setText(types[4]);
		}
		
		return view;
	}
	
	/**
	 * Sets the mode, resets paging, clears the shared list and attaches the matching adapter. For
	 * an unknown action the mode is still stored but the adapter is unchanged and an error toast
	 * appears.
	 */
	private void changeAction(int action){
		currentAction=action;
		offset=0;
		infoList.clear();
		switch (action) {
			case ACTION_SEARCH_INFO:
				infoListView.setAdapter(infoListViewAdapter);
				break;
			case ACTION_MYINFO:
				infoListView.setAdapter(myInfoListViewAdapter);
				break;
			default:
				Toast.makeText(FreeMarketActivity.this, getResources().getString(R.string.error_in_code), Toast.LENGTH_SHORT).show();
				break;
		}
	 }

	@Override
	public void receivedFreeMarketInfo(ServiceResponse<Info> response) {
		// Both modes share this callback, so the reply is routed by the mode that is current when
		// it arrives.
		switch (currentAction) {
		case ACTION_SEARCH_INFO:
			serviceResponseTemplateHandle.receivedSuccessResponse(response);
			break;

		default:
			myInfoServiceResponseTemplateHandle.receivedSuccessResponse(response);
			break;
		}
	}
	@Override
	public void receivedFreeMarketInfoFail(Throwable e) {
		switch (currentAction) {
		case ACTION_SEARCH_INFO:
			serviceResponseTemplateHandle.receivedFailResponse(e);
			break;
		
		default:
			myInfoServiceResponseTemplateHandle.receivedFailResponse(e);
			break;
		}
	}
	/**
	 * Success needs no action because the row was removed locally when the delete was confirmed.
	 */
	@Override
	public void receivedDeleteInfoResponse(ServiceResponse<Info> response) {
		
	}
	@Override
	public void receivedDeleteInfoFailResponse(Throwable e) {
		// A failed delete only shows a network-error toast; the row already removed from the list
		// is not put back.
		Toast.makeText(this,getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}

}
