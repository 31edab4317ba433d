/*
 * Removes the current like from a bubble and reports the typed BubbleLike response or the failure
 * to an IDeleteBubbleLikeReceiver. deleteBubbleLike posts to /ta/unlikeBubble.do with a
 * JsonAsyncHttpResponseHandler built on this object. The dispatch overrides forward results to the
 * receiver, using a parser built once when the object is created.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IDeleteBubbleLikeReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleLike;

public class DeleteBubbleLikeApi extends AServiceResponseDispatcher<BubbleLike> {
	private IJsonParser<BubbleLike> paser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleLike>>() {
	}.getType());
	private IDeleteBubbleLikeReceiver receiver;

	public DeleteBubbleLikeApi(IDeleteBubbleLikeReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The bubble id is sent under the parameter name "id", not under a bubbleLike-prefixed name as
	 * in the add-like request.
	 */
	public void deleteBubbleLike(int bubbleId) {
		RequestParams params = new RequestParams();
		params.add("id", bubbleId+"");
		HttpAsyncRequestUtil.post("/ta/unlikeBubble.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleLike> response) throws Exception {
		receiver.deleteBubbleLikeSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.deleteBubbleLikeFail(e);
	}

	@Override
	public IJsonParser<BubbleLike> getJsonPaser() {
		return paser;
	}

}
