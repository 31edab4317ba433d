/*
 * Shows a paged, pull-to-refresh list of take-away shops for the user's school area, and a notice
 * bar that opens InfoCollectActivity. onCreate wires the views, sends the first query for offset 0
 * and LIMIT rows through TakeAwayShopAPI, then builds two template handles. Pull gestures go to
 * the refresh handle, whose doQuery sends the next request. The API's success and failure
 * callbacks go to the response handle. Both handles share takeAwayShopList, offset and
 * allDataLoaded with the activity, and the adapter draws that same list instance.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.aroundschool.InfoCollectActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.TakeOutAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.TakeAwayShopAPI;
import org.obnorio.client.found.receiver.ITakeAwayShopResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayShop;

public class TakeAwayShopActivity extends MainBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ITakeAwayShopResponseReceiver {
	
	private PullToRefreshView pullToRefreshView;
	
	private ImageView backImageView;
	private ProgressBar progressBar;
	private MyListView takeAwayShopListView;
	private BaseAdapter takeAwayShopListViewAdapter;
	private TakeAwayShopAPI api;
	/**
	 * Single list instance shared by the adapter and both handles; it is refilled in place and
	 * never reassigned, so the adapter keeps pointing at the current data.
	 */
	private List<TakeAwayShop> takeAwayShopList = new ArrayList<TakeAwayShop>();
	
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<TakeAwayShop> serviceResponseTemplateHandle;
	
	/**
	 * Start row of the next request; only the refresh handle changes it, through setOffset, before
	 * doQuery reads it.
	 */
	private int offset = 0;
	/**
	 * Set by the response handle and read by the refresh handle, which lets the two handles
	 * coordinate without knowing about each other.
	 */
	private boolean allDataLoaded;
	/**
	 * Page size, used both for each request and as getLimit for the response handle.
	 */
	private final int LIMIT = 20;
	private RelativeLayout noticeInfoNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takeaway_shop_home);	
		
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar_takeout);
		takeAwayShopListView = (MyListView) this.findViewById(R.id.listView_takeout);
		backImageView = (ImageView)this.findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				TakeAwayShopActivity.this.finish();
			}
			
		});
		
		noticeInfoNotice = (RelativeLayout) this.findViewById(R.id.notice_to_user);
		noticeInfoNotice.setOnClickListener(listener);
		takeAwayShopListView.setFocusable(true);
		
		pullToRefreshView = (PullToRefreshView)this.findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		api = new TakeAwayShopAPI(this);
		
		// Stays -1 if the lookup throws but completeUser returns true, and the query is then sent
		// with -1.
		int schoolAreaId = -1;
		try {
			schoolAreaId = getQuerySchoolAreaId(this);
		} catch (Exception e) {
			// If the school area cannot be found and completeUser returns false, the screen closes
			// before any request is sent.
			if (!completeUser(this)) {
				finish();
				return;
			}
		}

		// The first page is requested before the adapter and the two handles are assigned below.
		api.getTakeAwayShopList(schoolAreaId, offset, LIMIT);
		
		takeAwayShopListViewAdapter = new TakeOutAdapter(this, takeAwayShopList);
		takeAwayShopListView.setAdapter(takeAwayShopListViewAdapter);
		
		// Exposes the activity's paging state so that header and footer pulls can be handled by
		// shared logic.
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {
			
			@Override
			public void setOffset(int offset) {
				TakeAwayShopActivity.this.offset = offset;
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
				return takeAwayShopList;
			}
			
			@Override
			public Context getContext() {
				return TakeAwayShopActivity.this;
			}
			
			// Repeats the school-area lookup from onCreate on every pull. On failure it silently
			// skips the request instead of closing the screen.
			@Override
			public void doQuery() {
				int schoolAreaId = -1;
				try {
					schoolAreaId = getQuerySchoolAreaId(TakeAwayShopActivity.this);
				} catch (Exception e) {
					if (!completeUser(TakeAwayShopActivity.this)) {
						return;
					}
				}
				
				api.getTakeAwayShopList(schoolAreaId, offset, LIMIT);
			}
		};
		
		
		// Lets shared response logic refill the list, set allDataLoaded, and reach the progress
		// bar and adapter for this screen.
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<TakeAwayShop>() {
			
			@Override
			public void setDataList(List<TakeAwayShop> dataList) {
				takeAwayShopList.clear();
				takeAwayShopList.addAll(dataList);
			}
			
			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				allDataLoaded = isAllDataLoaded;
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
			public List<TakeAwayShop> getDataList() {
				return takeAwayShopList;
			}
			
			@Override
			public Context getContext() {
				return TakeAwayShopActivity.this;
			}

			@Override
			public BaseAdapter getBaseAdapter() {
				return takeAwayShopListViewAdapter;
			}
			
		};
	}
	
	/**
	 * Both pull directions are delegated unchanged to the refresh handle.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	/**
	 * API callbacks are delegated to the response handle, which works on the shared list and
	 * flags.
	 */
	@Override
	public void receivedTakeAwayShopFail(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	@Override
	public void receivedTakeAwayShop(ServiceResponse<TakeAwayShop> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}

		/**
		 * Only the notice bar is registered with this listener; any other view id falls through to
		 * default and does nothing.
		 */
		View.OnClickListener listener= new View.OnClickListener(){
			
		 public void onClick(View v) {
                 switch (v.getId()) {
                 case R.id.notice_to_user:{  
                     Intent intentNotice = new Intent();
                     intentNotice.setClass(TakeAwayShopActivity.this, InfoCollectActivity.class);
                     startActivity(intentNotice); 
				}
				break;
				default:
					break;
				}
		 }
			 
			 };
}
