/*
 * Posts a request to watch another user and routes the outcome to an IAddWatchResponseReceiver. A
 * reply parsed as a Watch response goes to receivedAddWatch, and a failure goes to
 * receivedAddWatchFail. addWatch hands this object to the response handler, so every call on one
 * instance shares the same receiver and parser.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.news.receiver.IAddWatchResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.Watch;

public class AddWatchAPI extends AServiceResponseDispatcher<Watch> {
	/**
	 * Built once per instance, and every getJsonPaser call returns it.
	 */
	private IJsonParser<Watch> jsonPaser = new JsonPartserImpl<Watch>(Watch.class);
	private IAddWatchResponseReceiver receiver;
	
	public AddWatchAPI(IAddWatchResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void addWatch(int watchedUser) {
		RequestParams params = new RequestParams();
		
		// RequestParams takes string values, so watchedUser 42 is sent as "42".
		params.add("watchedUser", watchedUser + "");
		
		HttpAsyncRequestUtil.post("/news/addWatch.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Watch> response) throws Exception {
		receiver.receivedAddWatch(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedAddWatchFail(e);
	}
	
	@Override
	public IJsonParser<Watch> getJsonPaser() {
		return jsonPaser;
	}

}
