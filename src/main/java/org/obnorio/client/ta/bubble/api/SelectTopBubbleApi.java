/*
 * Loads the top bubbles for one school and passes the reply or the failure to an
 * ITopBubbleResponseReceiver. getTopBubble posts only the school id. The response handler is given
 * this object, so decoded results reach the receiver through the overridden success and fail
 * hooks.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ITopBubbleResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class SelectTopBubbleApi extends AServiceResponseDispatcher<Bubble> {
	private ITopBubbleResponseReceiver receiver;
	private IJsonParser<Bubble> parser;

	public SelectTopBubbleApi(ITopBubbleResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The id is sent as decimal text, so 5 becomes "5". Zero or negative ids are not filtered
	 * here.
	 */
	public void getTopBubble(int schoolId) throws Exception {
		RequestParams params = new RequestParams();
		params.add("schoolId", schoolId + "");
		HttpAsyncRequestUtil.post("/ta/selectTopBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> serviceResponse)
			throws Exception {
		receiver.getTopBubbleResponse(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.getTopBubbleFail(throwable);
	}

	/**
	 * The anonymous TypeToken subclass carries ServiceResponse<Bubble> to Gson at runtime, and the
	 * parser is built only once.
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
