/*
 * Fetches a page of bubbles for a school and relays the result to an
 * ILatestBubbleResponseReceiver. getLatestBubble posts the form and hands this object to the
 * response handler, so success and failure arrive at the overridden hooks. The reply is read as a
 * ServiceResponse of Bubble by a parser this instance creates once.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ILatestBubbleResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class SelectLatestBubbleApi extends AServiceResponseDispatcher<Bubble> {
	private ILatestBubbleResponseReceiver receiver;
	private IJsonParser<Bubble> parser;

	public SelectLatestBubbleApi(ILatestBubbleResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * schoolId, offset and limit are sent as decimal strings, so 3, 0 and 15 become "3", "0" and
	 * "15".
	 */
	public void getLatestBubble(int schoolId, int offset, int limit)
			throws Exception {
		RequestParams params = new RequestParams();
		params.add("schoolId", schoolId + "");
		params.add("offset", offset + "");
		params.add("limit", limit + "");
		HttpAsyncRequestUtil.post("/ta/selectBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> serviceResponse)
			throws Exception {
		receiver.getLatestBubbleResponse(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.getLatestBubbleFail(throwable);
	}

	/**
	 * The parser is created on first use and kept in the field, so later calls return the same
	 * object.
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
