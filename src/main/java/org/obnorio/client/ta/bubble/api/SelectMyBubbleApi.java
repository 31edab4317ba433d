/*
 * Requests a page of bubbles from the my-bubble endpoint and forwards the outcome to an
 * IMyBubbleResponseReceiver. Only offset and limit are posted, and this code passes no user or
 * school id. The handler gets this object, and replies come back through the overridden success
 * and fail hooks.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IMyBubbleResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class SelectMyBubbleApi extends AServiceResponseDispatcher<Bubble> {
	private IMyBubbleResponseReceiver receiver;
	private IJsonParser<Bubble> parser;

	public SelectMyBubbleApi(IMyBubbleResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Offset 40 and limit 20 are posted as "40" and "20". Negative input is not rejected, so -1
	 * goes out as "-1".
	 */
	public void getMyBubble( int offset, int limit)
			throws Exception {
		RequestParams params = new RequestParams();
		params.add("offset", offset + "");
		params.add("limit", limit + "");
		HttpAsyncRequestUtil.post("/ta/selectMyBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> serviceResponse)
			throws Exception {
		receiver.getMyBubbleResponse(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.getMyBubbleFail(throwable);
	}

	/**
	 * One parser is built lazily for each instance and reused on every later call.
	 */
	@Override
	public IJsonParser<Bubble> getJsonPaser() {
		if (parser == null) {
			parser = new JsonParserGsonImpl<Bubble>(
					new TypeToken<ServiceResponse<Bubble>>() {
					}.getType());
		}
		return parser;
	}
}
