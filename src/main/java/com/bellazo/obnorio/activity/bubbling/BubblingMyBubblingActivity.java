/*
 * Shows a pageable list of Bubble items from SelectMyBubbleApi, with pull-to-refresh at the top
 * and bottom. init wires the views and sends the first request at offset 0 with LIMIT 20. It then
 * builds a response handle, fed by getMyBubbleResponse and getMyBubbleFail, and a pull handle, fed
 * by the header and footer gestures. Both handles work on the one list the adapter shows. They
 * also share the offset field, set through the pull handle and read by doQuery, and the
 * isAllDataLoaded flag, set by the response handle and read back by the pull handle.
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
import com.bellazo.obnorio.adapter.BubbleListAdapter;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.SelectMyBubbleApi;
import org.obnorio.client.ta.bubble.receiver.IMyBubbleResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class BubblingMyBubblingActivity extends MainBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, IMyBubbleResponseReceiver {
	private ImageView backImageView;
	private MyListView mListView;
	/**
	 * Same object for the adapter and both handles; only its contents change.
	 */
	private List<Bubble> list;
	private BubbleListAdapter myBubbleListAdapter;
	private SelectMyBubbleApi selectMyBubbleApi;
	private PullToRefreshView pullToRefreshListView;
	private ProgressBar progressBar;
	/**
	 * Page size for each request and the value the response handle gets from getLimit.
	 */
	private int LIMIT = 20;
	/**
	 * Zero until the pull handle sets it, so the request in init fetches the first page.
	 */
	private int offset;
	private boolean isAllDataLoaded;
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	private ServiceResponseTemplateHandle<Bubble> serviceResponseTemplateHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_mine);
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
		list = new ArrayList<Bubble>();
		pullToRefreshListView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_Mybubble);
		mListView = (MyListView) findViewById(R.id.listview_mybubble);

		myBubbleListAdapter = new BubbleListAdapter(list, this, true);
		mListView.setAdapter(myBubbleListAdapter);
		pullToRefreshListView.setOnHeaderRefreshListener(this);
		pullToRefreshListView.setOnFooterRefreshListener(this);
		selectMyBubbleApi = new SelectMyBubbleApi(this);
		// An exception here is only printed; it does not reach getMyBubbleFail.
		try {
			selectMyBubbleApi.getMyBubble(offset, LIMIT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<Bubble>() {

			@Override
			public BaseAdapter getBaseAdapter() {
				return myBubbleListAdapter;
			}

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return BubblingMyBubblingActivity.this;
			}

			@Override
			public List<Bubble> getDataList() {
				return list;
			}

			// Refills in place, so the adapter keeps showing the list it was built with.
			@Override
			public void setDataList(List<Bubble> dataList) {
				list.clear();
				list.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			// The response handle records the end-of-data state here, and the pull handle's
			// isAllDataLoaded returns it, linking replies to later footer gestures.
			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				BubblingMyBubblingActivity.this.isAllDataLoaded = isAllDataLoaded;

			}
		};
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public void setOffset(int offset) {
				BubblingMyBubblingActivity.this.offset = offset;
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
				return list;
			}

			@Override
			public Context getContext() {
				return BubblingMyBubblingActivity.this;
			}

			// Reads offset as last written through setOffset, together with the fixed LIMIT.
			@Override
			public void doQuery() {
				try {
					selectMyBubbleApi.getMyBubble(offset, LIMIT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Gesture and reply callbacks forward to handles created in init, which must have finished
	 * before any of them fires.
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
	public void getMyBubbleFail(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	@Override
	public void getMyBubbleResponse(ServiceResponse<Bubble> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}
}
