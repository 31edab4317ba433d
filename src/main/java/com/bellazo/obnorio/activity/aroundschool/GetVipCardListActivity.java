/*
 * Lists VIP cards around the user's school area in pages of LIMIT items, with pull-down refresh
 * and pull-up loading. init wires the list to an adapter over mList and builds two template
 * handles: one for the pull-to-refresh view and the query to run, one for applying server
 * responses to the list, adapter and progress bar. Both handles read and write this activity's
 * offset, mList and isAllDataLoaded through their callbacks, and every refresh or response
 * callback is passed straight on to them. init also fires the first query, from offset 0.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.GetVipCardActivityAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.around.api.VipApi;
import org.obnorio.client.around.receiver.IVipResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Vip;

public class GetVipCardListActivity extends MainBaseActivity implements 
		PullToRefreshView.OnHeaderRefreshListener,//刷新接口
		PullToRefreshView.OnFooterRefreshListener,//刷新接口
		IVipResponseReceiver {//两个刷新接口，一个是下拉刷新，一个是上拉更多. 
	/**
	 * 初始数据
	 */
	private int offset = 0;
	/**
	 * Page size sent with each query and handed to the response template through getLimit.
	 */
	private static final int LIMIT = 20;
	private VipApi vipApi;
	/**
	 * 是否加载完毕
	 */
	private boolean isAllDataLoaded;
	/**
	 * The same instance is passed to the adapter and given out by both templates' getDataList, so
	 * it is changed in place and never reassigned.
	 */
	private List<Vip> mList = new ArrayList<Vip>();
	private GetVipCardActivityAdapter getVipCardActivityAdapter;
	private  ServiceResponseTemplateHandle<Vip> mServiceResponseTemplateHandle;
	private PullToRefreshTemplateHandle mPullToRefreshTemplateHandle;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 控件
	 */
	private ProgressBar progressBar;
	private MyListView listView;
	/**
	 * 返回按钮
	 */
	private ImageView backImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_my_vip_coupon_card_getcard);
		init();
		System.out.println("============getVipCardListActivity加载成功=============");
	}
	
	public void init() {
		vipApi = new VipApi(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_vipcard);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (MyListView)findViewById(R.id.listview_vipCardActivity);
		backImageView = (ImageView)findViewById(R.id.back_getvipcard);
		// listener is an instance field initialiser, so it is already set when onCreate calls init
		// even though it is declared further down.
		backImageView.setOnClickListener(listener);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		getVipCardActivityAdapter = new GetVipCardActivityAdapter(this, mList);
		listView.setAdapter(getVipCardActivityAdapter);
		
		//模板对象初始化.
		mPullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {
			
			@Override
			public void setOffset(int offset) {
				// The refresh template sets the paging position here; doQuery below sends whatever
				// value this last stored.
				GetVipCardListActivity.this.offset = offset;
			}
			
			@Override
			public boolean isAllDataLoaded() {
				return GetVipCardListActivity.this.isAllDataLoaded;
			}
			
			@Override
			public PullToRefreshView getPullToRefreshView() {
				return GetVipCardListActivity.this.mPullToRefreshView;
			}
			
			@Override
			public List<?> getDataList() {
				return GetVipCardListActivity.this.mList;
			}
			
			@Override
			public Context getContext() {
				return GetVipCardListActivity.this;
			}
			
			@Override
			public void doQuery() {
				// -1 stays the area id if getQuerySchoolAreaId throws and completeUser still
				// returns true; if completeUser returns false no query is sent.
				int schoolareaId=-1;
				try {
					schoolareaId=getQuerySchoolAreaId(GetVipCardListActivity.this);
				} catch (Exception e) {
					if(!completeUser(GetVipCardListActivity.this)) return ;
				}
				// The reply arrives in receivedVipResponse or receivedVipFailResponse, since
				// vipApi was created with this activity as receiver.
				vipApi.getAroundVipList(schoolareaId,offset, LIMIT);
			}
		};
		//请求返回模板.
		mServiceResponseTemplateHandle = new ServiceResponseTemplateHandle<Vip>() {
			
			@Override
			public BaseAdapter getBaseAdapter() {
				return GetVipCardListActivity.this.getVipCardActivityAdapter;
			}
			
			@Override
			public ProgressBar getProgressBar() {
				return GetVipCardListActivity.this.progressBar;
			}
			
			@Override
			public Context getContext() {
				return GetVipCardListActivity.this;
			}
			
			@Override
			public List<Vip> getDataList() {
				return GetVipCardListActivity.this.mList;
			}
			
			@Override
			public void setDataList(List<Vip> dataList) {
				// Clearing and refilling the list in place keeps the instance given to the adapter
				// in sync, instead of pointing the field at a new list.
				mList.clear();
				GetVipCardListActivity.this.mList.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return GetVipCardListActivity.LIMIT;
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				// Written by the response template and read back by the refresh template through
				// isAllDataLoaded, this flag is how the two handles share paging state.
				GetVipCardListActivity.this.isAllDataLoaded = isAllDataLoaded;
			}
		};
		//请求周边会员卡列表.
			int schoolareaId=-1;
			// The first load repeats doQuery's area lookup with the starting offset of 0; when
			// completeUser returns false, init ends here and no list is requested.
			try {
				schoolareaId=getQuerySchoolAreaId(GetVipCardListActivity.this);
			} catch (Exception e) {
				if(!completeUser(GetVipCardListActivity.this)) return ;
			}
		vipApi.getAroundVipList(schoolareaId,offset, LIMIT);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {//上拉多获取.
		// Both refresh directions are handed to the template, which gets its view, list and query
		// through the callbacks defined in init.
		mPullToRefreshTemplateHandle.onFooterRefresh(view);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新时回调.
		mPullToRefreshTemplateHandle.onHeaderRefresh(view);
	}
	
	@Override
	public void receivedVipFailResponse(Throwable e) {
		// Responses are routed through the template built in init, so these callbacks depend on
		// init having run before any reply comes back.
		mServiceResponseTemplateHandle.receivedFailResponse(e);
	}
	
	@Override
	public void receivedVipResponse(ServiceResponse<Vip> response) {
		mServiceResponseTemplateHandle.receivedSuccessResponse(response);
	}
	
	/**
	 * 点击事件监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the back image is handled; clicks from any other view reach the default branch
			// and do nothing.
			switch (v.getId()) {
			case R.id.back_getvipcard:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
