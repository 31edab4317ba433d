/*
 * Shows a pageable list of User entries from SelectBubbleLikeUsersByIdApi for one bubble id, read
 * from the "bubbldId" int extra of the starting intent. init reads that id and sends the first
 * request at offset 0 with LIMIT 20. It then builds a pull handle, driven by header and footer
 * gestures, and a response handle, driven by the API's success and fail callbacks. The handles
 * share the adapter's list and the offset field that doQuery reads. They also share the
 * isAllDataLoaded flag, which the response handle sets and the pull handle reports.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.BubblingSupportAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.SelectBubbleLikeUsersByIdApi;
import org.obnorio.client.ta.bubble.receiver.SelectBubbleLikeUsersByIdReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class BubblingSupportActivity extends MainBaseActivity implements SelectBubbleLikeUsersByIdReceiver,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private ImageView backImageView;
	private List<User> mList;
	private MyListView listView;
	/**
	 * Every request, first or paged, passes this id, so all pages come from the same bubble.
	 */
	private int bubbleId;
	private ProgressBar progressBar;
	private SelectBubbleLikeUsersByIdApi selectBubbleLikeUsersByIdApi;
	private BubblingSupportAdapter bubblingSupportAdapter;
	private PullToRefreshView pullToRefreshListView;
	private int LIMIT = 20;
	private int offset;
	/**
	 * Written by the response handle's setAllDataLoaded and returned by the pull handle's
	 * isAllDataLoaded.
	 */
	private boolean isAllDataLoaded;
	private ServiceResponseTemplateHandle<User> serviceResponseTemplateHandle;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	private Intent intent;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_liked_person);
		init();
	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.bubblingSupportBack);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intent = getIntent();
		bundle = intent.getExtras();
		// The key is read exactly as spelled here. Bundle.getInt returns 0 when the key is absent,
		// so the caller must put the id under this same key.
		bubbleId = bundle.getInt("bubbldId");
		selectBubbleLikeUsersByIdApi = new SelectBubbleLikeUsersByIdApi(this);
		pullToRefreshListView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_bubblingSupport);
		listView = (MyListView) findViewById(R.id.listview_bubblingSupport);
		mList = new ArrayList<User>();
		bubblingSupportAdapter = new BubblingSupportAdapter(this, mList);
		listView.setAdapter(bubblingSupportAdapter);
		// First page request, sent before the listeners and handles below are set up; its reply
		// arrives through selectBubbleLikeUsersSuccess or selectBubbleLikeUsersFail.
		selectBubbleLikeUsersByIdApi.selectBubbleLikeUsers(bubbleId, offset, LIMIT);
		pullToRefreshListView.setOnHeaderRefreshListener(this);
		pullToRefreshListView.setOnFooterRefreshListener(this);
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public void setOffset(int offset) {
				BubblingSupportActivity.this.offset = offset;
			}

			// Uses the current offset field, which setOffset writes, with the fixed bubbleId and
			// LIMIT.
			@Override
			public void doQuery() {
				selectBubbleLikeUsersByIdApi.selectBubbleLikeUsers(bubbleId, offset, LIMIT);
			}

			@Override
			public boolean isAllDataLoaded() {
				return isAllDataLoaded;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshListView;
			}

			@Override
			public List<?> getDataList() {
				return mList;
			}

			@Override
			public Context getContext() {
				return BubblingSupportActivity.this;
			}
		};
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<User>() {

			@Override
			public BaseAdapter getBaseAdapter() {
				return bubblingSupportAdapter;
			}

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return BubblingSupportActivity.this;
			}

			@Override
			public List<User> getDataList() {
				return mList;
			}

			// Clears and refills mList in place, so the adapter and the pull handle keep referring
			// to the same list.
			@Override
			public void setDataList(List<User> dataList) {
				mList.clear();
				mList.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				BubblingSupportActivity.this.isAllDataLoaded = isAllDataLoaded;
			}
		};
	}

	/**
	 * Both reply callbacks rely on serviceResponseTemplateHandle, which is assigned only at the
	 * end of init.
	 */
	@Override
	public void selectBubbleLikeUsersFail(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	@Override
	public void selectBubbleLikeUsersSuccess(ServiceResponse<User> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}

	/**
	 * Header and footer gestures are handed to the pull handle, which holds the offset setter and
	 * doQuery defined above.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}
}
