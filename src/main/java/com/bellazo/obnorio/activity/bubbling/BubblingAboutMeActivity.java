/*
 * Shows a pageable list of BubbleComment items from SelectAboutMeBubbleCommentApi, with
 * pull-to-refresh at the top and bottom. init wires the views and sends the first request at
 * offset 0 with LIMIT 20. It then builds two template handles over the same mList. The pull handle
 * receives header and footer gestures and can start a new request through doQuery. The response
 * handle receives the API's success and fail callbacks and fills mList for the adapter. offset is
 * shared: the pull handle writes it through setOffset and doQuery reads it.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.BubbleAboutMeAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.SelectAboutMeBubbleCommentApi;
import org.obnorio.client.ta.bubble.receiver.IAboutMeBubbleCommentReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

public class BubblingAboutMeActivity extends MainBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, IAboutMeBubbleCommentReceiver {

	/**
	 * Single list shared by the adapter and both handles; it is refilled in place, so the adapter
	 * never needs a new list.
	 */
	private List<BubbleComment> mList;
	/**
	 * Page size sent with every request and reported to the response handle through getLimit.
	 */
	private int LIMIT = 20;
	/**
	 * Starts at the int default of 0, so the request made in init asks for the first page.
	 */
	private int offset;
	private MyListView listView;
	private ProgressBar progressBar;
	private PullToRefreshView pullToRefreshView;
	private BubbleAboutMeAdapter bubbleAboutMeAdapter;
	private SelectAboutMeBubbleCommentApi selectAboutMeBubbleApi;
	private ImageView backImageView;
	private boolean isAllDataLoaded;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<BubbleComment> serviceResponseTemplateHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_about_me);

		init();
	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.mybubble_back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mList = new ArrayList<BubbleComment>();
		progressBar = (ProgressBar) findViewById(R.id.bubble_aboutMe_progress);
		listView = (MyListView) findViewById(R.id.bubble_aboutMe_listview);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		selectAboutMeBubbleApi = new SelectAboutMeBubbleCommentApi(this);
		bubbleAboutMeAdapter = new BubbleAboutMeAdapter(this, mList);
		listView.setAdapter(bubbleAboutMeAdapter);

		// An exception thrown here is only printed and does not go through getAboutMeBubbleFail.
		try {
			selectAboutMeBubbleApi.getAboutMeBubbleComment(offset, LIMIT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// setOffset writes the same field that doQuery reads, so a new offset must be set before
		// doQuery for the request to use it.
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public void setOffset(int offset) {
				BubblingAboutMeActivity.this.offset = offset;
			}

			@Override
			public void doQuery() {
				try {
					selectAboutMeBubbleApi.getAboutMeBubbleComment(offset, LIMIT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean isAllDataLoaded() {
				return isAllDataLoaded;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshView;
			}

			@Override
			public List<?> getDataList() {
				return mList;
			}

			@Override
			public Context getContext() {
				return BubblingAboutMeActivity.this;
			}
		};
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<BubbleComment>() {

			@Override
			public BaseAdapter getBaseAdapter() {
				return bubbleAboutMeAdapter;
			}

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return BubblingAboutMeActivity.this;
			}

			@Override
			public List<BubbleComment> getDataList() {
				return mList;
			}

			// Replaces the contents instead of reassigning mList, because the adapter and the pull
			// handle hold this same list object.
			@Override
			public void setDataList(List<BubbleComment> dataList) {
				mList.clear();
				mList.addAll(dataList);
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {

			}

			@Override
			public int getLimit() {
				return LIMIT;
			}
		};
	}

	/**
	 * Both reply callbacks go straight to the response handle without a null check, so it must
	 * already be assigned by init when any reply arrives.
	 */
	@Override
	public void getAboutMeBubbleFail(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	/**
	 * Gesture callbacks from the PullToRefreshView, registered in init, are handed unchanged to
	 * the pull handle.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	@Override
	public void getAboutMeBubbleCommentSuccess(ServiceResponse<BubbleComment> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}
}
