/*
 * Shared handling for pull-down refresh and pull-up load-more. Subclasses supply the offset
 * setter, data list, query and view. Each handler sets the offset, runs the query, and then tells
 * the view that its gesture is complete.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的通用处理
 */
public abstract class PullToRefreshTemplateHandle {

	public abstract void setOffset(int offset);

	public abstract boolean isAllDataLoaded();

	public abstract PullToRefreshView getPullToRefreshView();

	public abstract List<?> getDataList();

	public abstract Context getContext();

	/** 按当前的offset查询 */
	public abstract void doQuery();

	/** 已经没有更多数据时调用 */
	public void doWhenNoMoreData() {
		Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh restarts paging at offset 0 on an emptied list, so the first page is
		// not added after the old rows.
		setOffset(0);
		getDataList().clear();
		doQuery();
		getPullToRefreshView().onHeaderRefreshComplete();
	}

	public void onFooterRefresh(PullToRefreshView view) {
		if (isAllDataLoaded()) {
			doWhenNoMoreData();
		} else {
			// The next offset equals the number of rows already held; for example, 20 rows shown
			// means the query starts at 20.
			setOffset(getDataList().size());
			doQuery();
		}
		getPullToRefreshView().onFooterRefreshComplete();
	}
}
