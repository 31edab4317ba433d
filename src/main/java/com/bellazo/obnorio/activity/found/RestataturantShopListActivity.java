/*
 * Shows a paged list of restaurants for the user's school area, with pull-to-refresh. onCreate
 * connects the list view to an adapter over mlist, sends the first RestaurantAPI request, and
 * builds two template handles. The pull-to-refresh handle exposes offset, the list and the
 * end-of-data flag, and it re-issues queries. The response handle refills mlist and reports the
 * end-of-data flag and the page size. Header and footer pulls, and the API success and failure
 * callbacks, are each forwarded to one of these handles, so offset, mlist and isAllDataLoaded are
 * the state they share.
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
import com.bellazo.obnorio.adapter.resShopListAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.RestaurantAPI;
import org.obnorio.client.found.receiver.IRestaurantResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.Restaurant;

public class RestataturantShopListActivity extends MainBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		IRestaurantResponseReceiver {
	/**
	 * Page size sent with every request and reported to the response handle through getLimit.
	 */
	private static final int LIMIT = 20;
	private List<Restaurant> mlist = new ArrayList<Restaurant>();
	private boolean isAllDataLoaded;
	/**
	 * Starts at 0 for the first request; after that it changes only through the pull-to-refresh
	 * handle's setOffset, and doQuery reads it for the next page.
	 */
	private int offset;
	private ProgressBar progressBar;
	private MyListView mListView;
	private RestaurantAPI api;
	private ImageView backImageView;
	PullToRefreshView mPullToRefreshView;
	private ServiceResponseTemplateHandle<Restaurant> serviceResponseTemplateHandle;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	private resShopListAdapter resShopListAdapter;
	private RelativeLayout noticeInfoNotice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_restaurant_home);

		progressBar = (ProgressBar) findViewById(R.id.progressBar_restautrant);
		mListView = (MyListView) findViewById(R.id.listview_restaturant);
		// The adapter receives mlist itself; the response handle later clears and refills this
		// same list object rather than assigning a new one.
		resShopListAdapter = new resShopListAdapter(
				RestataturantShopListActivity.this, mlist);
		mListView.setAdapter(resShopListAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestataturantShopListActivity.this.finish();

			}
		});
		noticeInfoNotice = (RelativeLayout) findViewById(R.id.notice_to_user);
		// listener is set by an instance field initializer, so it already exists by the time
		// onCreate runs.
		noticeInfoNotice.setOnClickListener(listener);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		api = new RestaurantAPI(this);

		// -1 is what gets sent when the school area lookup throws but completeUser still returns
		// true.
		int schoolAreaId = -1;

		try {
			schoolAreaId = getQuerySchoolAreaId(this);
			
		} catch (Exception e) {
			// If completeUser returns false the screen closes before any request is sent and
			// before the two handles below are built.
			if (!completeUser(this)) {
				finish();
				return;
			}
		}
		// First page: offset is still 0 here, so with LIMIT 20 this asks for entries 0 to 19.
		api.getRestaurantList(schoolAreaId, offset, LIMIT);

		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public void setOffset(int offset) {
				RestataturantShopListActivity.this.offset = offset;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return mPullToRefreshView;
			}

			@Override
			public List<?> getDataList() {
				return mlist;
			}

			@Override
			public boolean isAllDataLoaded() {
				return isAllDataLoaded;
			}

			@Override
			public void doQuery() {
				// Same lookup as in onCreate, but on failure it only skips this request instead of
				// finishing the activity.
				int schoolAreaId = -1;

				try {
					schoolAreaId = getQuerySchoolAreaId(RestataturantShopListActivity.this);
					
				} catch (Exception e) {
					if (!completeUser(RestataturantShopListActivity.this)) {
						return;
					}
				}
				api.getRestaurantList(schoolAreaId, offset, LIMIT);
			}

			@Override
			public Context getContext() {
				return RestataturantShopListActivity.this;
			}

		};

		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<Restaurant>() {

			@Override
			public void setDataList(List<Restaurant> dataList) {
				// Clear then addAll keeps the one list reference that the adapter and the
				// pull-to-refresh handle also hold.
				mlist.clear();
				mlist.addAll(dataList);
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				RestataturantShopListActivity.this.isAllDataLoaded = isAllDataLoaded;
			}

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public List<Restaurant> getDataList() {
				return mlist;
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			@Override
			public Context getContext() {
				return RestataturantShopListActivity.this;
			}

			@Override
			public BaseAdapter getBaseAdapter() {
				return resShopListAdapter;
			}

		};

	}

	


	@Override
	protected void onResume() {

		super.onResume();
		// Page start and end calls are paired across onResume and onPause, using the class name as
		// the page label.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void receivedRestaurant(ServiceResponse<Restaurant> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);

	}

	@Override
	public void receivedRestaurantFail(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// The notice bar opens InfoCollectActivity; any other id falls to default and does
			// nothing.
			case R.id.notice_to_user:
				Intent intentNotice = new Intent();
				intentNotice.setClass(RestataturantShopListActivity.this, InfoCollectActivity.class);
				startActivity(intentNotice);
				break;

			default:
				break;
			}
		}
	};

}
