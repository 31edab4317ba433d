/*
 * Handles the answer to one page of a paged list request. On success it hides the optional
 * progress bar, appends the page to a copy of the current list and hands that copy to the
 * subclass. It then records whether paging has ended and refreshes the adapter. On failure it
 * hides the bar and shows the network-error toast.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.entity.ServiceResponse;

/**
 * 分页列表请求返回后的通用处理：把结果追加到列表、刷新适配器
 */
public abstract class ServiceResponseTemplateHandle<T> {

	public abstract BaseAdapter getBaseAdapter();

	/** 可以返回null */
	public abstract ProgressBar getProgressBar();

	public abstract Context getContext();

	public abstract List<T> getDataList();

	/** 实现通常先clear()再addAll()，所以传入的是新的列表 */
	public abstract void setDataList(List<T> dataList);

	public abstract int getLimit();

	public abstract void setAllDataLoaded(boolean allDataLoaded);

	/** 数据为空时调用 */
	public void doWithEmptyData() {
	}

	/** 数据处理完后调用 */
	public void doWithDataFinished() {
	}

	public void receivedSuccessResponse(ServiceResponse<T> response) {
		hideProgressBar();
		// 其它状态已由拦截器提示
		if ("ok".equals(response.getStatus())) {
			List<T> results = response.getResults();
			if (results == null) {
				// Null results are treated as an empty page, so a later size check cannot throw.
				results = new ArrayList<T>();
			}
			List<T> newList = new ArrayList<T>(getDataList());
			newList.addAll(results);
			setDataList(newList);
			// Example with a limit of 20: a page of 20 leaves more to load; a page of 7, or null
			// results counted as 0, marks all data loaded.
			setAllDataLoaded(results.size() < getLimit());
			getBaseAdapter().notifyDataSetChanged();
			// Emptiness is checked on the list after the update, so an empty page that follows
			// earlier pages does not call doWithEmptyData.
			if (getDataList().isEmpty()) {
				doWithEmptyData();
			}
			doWithDataFinished();
		}
	}

	public void receivedFailResponse(Throwable e) {
		hideProgressBar();
		Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	private void hideProgressBar() {
		ProgressBar progressBar = getProgressBar();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
