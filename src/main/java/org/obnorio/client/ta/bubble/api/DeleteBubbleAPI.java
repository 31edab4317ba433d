/*
 * Deletes a bubble by id and reports the typed Bubble response or the failure to an
 * IDeleteBubbleAPIReceiver. deleteBubble posts the id to /ta/deleteBubble.do through a
 * JsonAsyncHttpResponseHandler wrapping this object. The dispatch overrides forward to the
 * receiver. One parser, built when the object is created, serves every request.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleAPIReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class DeleteBubbleAPI extends AServiceResponseDispatcher<Bubble> {
	private IJsonParser<Bubble> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<Bubble>>() {
	}.getType());
	private IDeleteBubbleAPIReceiver receiver;

	public DeleteBubbleAPI(IDeleteBubbleAPIReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The id is sent as the plain parameter "id", turned to text by string concatenation; 7
	 * becomes "7".
	 */
	public void deleteBubble(int id) {
		RequestParams params = new RequestParams();
		params.add("id", id + "");
		HttpAsyncRequestUtil.post("/ta/deleteBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> response) throws Exception {
		receiver.deleteBubbleSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.deleteBubbleFail(e);

	}

	@Override
	public IJsonParser<Bubble> getJsonPaser() {
		return parser;
	}

}
