/*
 * Shows the signed-in user's own coupon items in a pull-to-refresh list, and links to the screen
 * for claiming new coupons. init binds the views, puts the adapter over mList and sends the first
 * myCouponItem request. It then builds two template handles: pull gestures go to the refresh
 * handle, which calls back into doQuery, and the API's response callbacks go to the response
 * handle, which refills mList for the adapter. On every resume, the red dot compares a locally
 * stored maximum coupon id with the server's maximum id.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.DiscountActivityAdapter;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.around.api.CouponItemApi;
import org.obnorio.client.around.receiver.ICouponItemReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

/**
 * 优惠券主界面
 */
public class DiscountActivity extends MainBaseActivity implements PullToRefreshView.OnHeaderRefreshListener
																 , PullToRefreshView.OnFooterRefreshListener
																 , ICouponItemReceiver {

	/**
	 * Integer.MAX_VALUE as the limit asks for all items in one request, so this screen never pages
	 * through results.
	 */
	private static final int LIMIT = Integer.MAX_VALUE;

	private TextView titleTextView;//标题
	private ImageView redDotImageView;//小红点
	private ImageView backImageView;//返回按钮
	private TextView getCouponButton;//领取优惠券按钮
	
	private CouponItemApi couponItemApi;
	/**
	 * Starts at 0 and is changed only through the refresh handle's setOffset, then read by every
	 * myCouponItem call.
	 */
	private int offset;
	/**
	 * One list object is shared by the adapter and both handles, so it is always changed in place
	 * and never reassigned.
	 */
	private List<CouponItem> mList = new ArrayList<CouponItem>();
	private MyListView listView;
	private DiscountActivityAdapter  discountActivityAdapter;
	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshTemplateHandle mPullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<CouponItem> mServiceResponseTemplateHandle;
	private ProgressBar progressBar;
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.me_get_card_btn:
				// The current server maximum id is saved before the claim screen opens, so the
				// existing coupons count as seen and onResume hides the red dot on return.
				ReddotPersistence.getInstance(DiscountActivity.this)
					.putCouponValueMaxId(MainAplication.getCouponMaxIdTemplateHandle().getServerMaxId());
				intent.setClass(DiscountActivity.this, GetDiscountActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_my_vip_coupon_card_home);
		
		init();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The dot shows only while the stored id is below the server id. For example, stored 5 and
		// server 7 makes it visible; stored 7 and server 7 hides it.
		if (ReddotPersistence.getInstance(this).getCouponValueMaxId() < MainAplication.getCouponMaxIdTemplateHandle().getServerMaxId()) {
			redDotImageView.setVisibility(View.VISIBLE);
		} else {
			redDotImageView.setVisibility(View.GONE);
		}
	}

	public void init() {

		titleTextView = (TextView)findViewById(R.id.headView);
		titleTextView.setText("我的优惠劵");
		redDotImageView = (ImageView)findViewById(R.id.me_card_new);

		couponItemApi = new CouponItemApi(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar_vipcard);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		listView = (MyListView)findViewById(R.id.listview_vipCardActivity);
		backImageView = (ImageView)findViewById(R.id.back);
		backImageView.setOnClickListener(listener);
		getCouponButton = (TextView)findViewById(R.id.me_get_card_btn);
		getCouponButton.setOnClickListener(listener);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		discountActivityAdapter = new DiscountActivityAdapter(this, mList);
		listView.setAdapter(discountActivityAdapter);

		// The first request goes out before the handles below are assigned, and both response
		// callbacks dereference mServiceResponseTemplateHandle, so a reply must not be delivered
		// before init returns.
		couponItemApi.myCouponItem(offset, LIMIT);

		mPullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public boolean isAllDataLoaded() {
				// Fixed at true, so a footer pull is always handled as if the whole list is
				// already loaded.
				return true;
			}

			@Override
			public void doQuery() {
				couponItemApi.myCouponItem(offset, LIMIT);
			}

			@Override
			public Context getContext() {
				return DiscountActivity.this;
			}

			@Override
			public List<?> getDataList() {
				return mList;
			}

			@Override
			public void setOffset(int offset) {
				DiscountActivity.this.offset = offset;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return mPullToRefreshView;
			}
		};

		mServiceResponseTemplateHandle = new ServiceResponseTemplateHandle<CouponItem>() {

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return DiscountActivity.this;
			}

			@Override
			public List<CouponItem> getDataList() {
				return mList;
			}

			@Override
			public void setDataList(List<CouponItem> dataList) {
				// Replaces the contents instead of assigning a new list, so the adapter built on
				// mList sees the new items.
				mList.clear();
				mList.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
			}

			@Override
			public BaseAdapter getBaseAdapter() {
				return discountActivityAdapter;
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void couponItemFailResponse(Throwable error) {
		mServiceResponseTemplateHandle.receivedFailResponse(error);
	}

	@Override
	public void couponItemResponse(ServiceResponse<CouponItem> response) {
		// Passes the successful reply to the response handle, which replaces mList with the
		// received items.
		mServiceResponseTemplateHandle.receivedSuccessResponse(response);
	}
}
