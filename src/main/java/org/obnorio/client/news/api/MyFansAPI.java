/*
 * Requests a page of the current user's fans and forwards the parsed User reply or the failure to
 * an IMyFansResponseReceiver. getMyFansList posts offset and limit and hands this object to the
 * response handler. The dispatch overrides then relay the result to the receiver.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.news.receiver.IMyFansResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class MyFansAPI extends AServiceResponseDispatcher<User> {
	private IMyFansResponseReceiver receiver;
	
	public MyFansAPI(IMyFansResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void getMyFansList(int offset, int limit) {
		RequestParams params = new RequestParams();

		// Paging values are sent as text, so offset 0 and limit 20 become "0" and "20".
		params.add("offset", offset + "");
		params.add("limit", limit + "");

		// MyFansAPI.this is the same object as this here, because the call is not inside an inner
		// class.
		HttpAsyncRequestUtil.post("/news/selectMyFansList.do", params, new JsonAsyncHttpResponseHandler(MyFansAPI.this));
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedMyFansFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		// A fresh User parser is built on each call, not kept in a field.
		return new JsonPartserImpl<User>(User.class);
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.receivedMyFans(response);
	}

}
