/*
 * Tells the server to mark messages as read, either by sender or by a list of ids, and ignores the
 * reply. Both methods pass a plain AsyncHttpResponseHandler, so no result or failure reaches the
 * caller.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.util.HttpAsyncRequestUtil;

public class MarkReadAPI {

	public void markReadByFromUser(int fromUser) {
		RequestParams params = new RequestParams();

		params.add("fromUser", fromUser + "");

		HttpAsyncRequestUtil.post("/news/markReadByFromUser.do", params, new AsyncHttpResponseHandler());
	}

	public void markReadByIds(int[] ids) {
		RequestParams params = new RequestParams();

		// Each id is added under the same key, so {3, 7} sends two ids values and an empty array
		// sends none.
		for (int id : ids) {
			params.add("ids", id + "");
		}

		HttpAsyncRequestUtil.post("/news/markReadByIds.do", params, new AsyncHttpResponseHandler());
	}

}
