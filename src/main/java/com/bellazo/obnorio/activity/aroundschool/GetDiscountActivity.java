/*
 * Lists coupons that can be claimed around the user's school area, twenty per page, in a
 * pull-to-refresh list. init builds two handles, then resolves the school area id and requests
 * the first page. The refresh handle's doQuery repeats the area lookup and reads the current
 * offset. The response handle replaces mList and reports whether everything has loaded. The
 * isAllDataLoaded field is the state shared between the two handles, and it is what stops further
 * footer loading.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.GetDiscountActivityAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.around.api.CouponApi;
import org.obnorio.client.around.receiver.ICouponResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Coupon;

public class GetDiscountActivity extends MainBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ICouponResponseReceiver {

	/**
	 * The page size, sent with each request and also given to the response handle through
	 * getLimit.
	 */
	private static final int LIMIT = 20;

	private TextView titleTextView;//标题
	private ImageView backImageView;//返回按钮

	private List<Coupon> mList = new ArrayList<Coupon>();
	/**
	 * Written only by the response handle's setAllDataLoaded and read by the refresh handle's
	 * isAllDataLoaded.
	 */
	private boolean isAllDataLoaded ;
	private int offset;
	private CouponApi coupApi;
	private MyListView listView;
	private GetDiscountActivityAdapter  discountActivityAdapter;
	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshTemplateHandle mPullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<Coupon> mServiceResponseTemplateHandle;
	private ProgressBar progressBar;//载入进度

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_getvipcard:
				finish();
				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_my_vip_coupon_card_getcard);
		init();
	};
	
	public void init() {
		titleTextView = (TextView)findViewById(R.id.textview_headView);
		titleTextView.setText("领取优惠劵");

		coupApi = new CouponApi(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar_vipcard);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		listView = (MyListView)findViewById(R.id.listview_vipCardActivity);
		backImageView = (ImageView)findViewById(R.id.back_getvipcard);
		backImageView.setOnClickListener(listener);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		discountActivityAdapter = new GetDiscountActivityAdapter(this, mList);
		listView.setAdapter(discountActivityAdapter);

		mPullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public boolean isAllDataLoaded() {
				return isAllDataLoaded;
			}

			@Override
			public void doQuery() {
				// The area id is looked up again for each query, with the same -1 fallback and
				// early return as in init.
				int schoolAreaId = -1;
				try {
					schoolAreaId = getQuerySchoolAreaId(GetDiscountActivity.this);
				} catch (Exception e) {
					if(!completeUser(GetDiscountActivity.this)){
						return;
					}
				}
				// offset is read at call time, so it reflects whatever the refresh handle last
				// passed to setOffset.
				coupApi.getAroundCouponList(schoolAreaId, offset, LIMIT);
			}

			@Override
			public Context getContext() {
				return GetDiscountActivity.this;
			}

			@Override
			public List<?> getDataList() {
				return mList;
			}

			@Override
			public void setOffset(int offset) {
				GetDiscountActivity.this.offset = offset;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return mPullToRefreshView;
			}
		};

		mServiceResponseTemplateHandle = new ServiceResponseTemplateHandle<Coupon>() {

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return GetDiscountActivity.this;
			}

			@Override
			public List<Coupon> getDataList() {
				return mList;
			}

			@Override
			public void setDataList(List<Coupon> dataList) {
				// Clears and refills the shared list in place, so the adapter built on mList sees
				// the new coupons.
				mList.clear();
				mList.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				// Stores the reported flag so the refresh handle can tell that there are no more
				// pages.
				GetDiscountActivity.this.isAllDataLoaded = isAllDataLoaded;
			}

			@Override
			public BaseAdapter getBaseAdapter() {
				return discountActivityAdapter;
			}
		};

		// Stays -1 when getQuerySchoolAreaId throws and completeUser returns true, so the request
		// is then sent with area id -1.
		int schoolAreaId = -1;
		try {
			schoolAreaId = getQuerySchoolAreaId(this);
		} catch (Exception e) {
			if(!completeUser(this)){
				// Returning here skips the first request.
				return;
			}
		}
		coupApi.getAroundCouponList(schoolAreaId, offset, LIMIT);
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
	public void receivedCouponFailResponse(Throwable error) {
		mServiceResponseTemplateHandle.receivedFailResponse(error);
	}

	@Override
	public void receivedCouponResponse(ServiceResponse<Coupon> response) {
		// Passes the CouponApi reply to the response handle, which updates mList, the loaded flag
		// and the adapter.
		mServiceResponseTemplateHandle.receivedSuccessResponse(response);
	}
}
