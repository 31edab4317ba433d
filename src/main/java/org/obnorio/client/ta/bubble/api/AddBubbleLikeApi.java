/*
 * Sends a like for one bubble and hands the server's typed BubbleLike response, or the failure, to
 * an IAddBubbleLikeReceiver. addBubbleLike posts a single parameter to /ta/addBubbleLike.do with a
 * JsonAsyncHttpResponseHandler wrapping this object. The two dispatch overrides forward to the
 * receiver unchanged. The parser is built once when the object is created and shared by every
 * request from it.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleLikeReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleLike;

public class AddBubbleLikeApi extends AServiceResponseDispatcher<BubbleLike> {
	/**
	 * Built eagerly, and the TypeToken keeps the generic ServiceResponse<BubbleLike> type that
	 * Gson needs to fill the typed body.
	 */
	private IJsonParser<BubbleLike> paser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleLike>>() {
	}.getType());
	private IAddBubbleLikeReceiver receiver;

	public AddBubbleLikeApi(IAddBubbleLikeReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The id goes out under the nested name "bubbleLike.bubbleId" as its decimal string. For
	 * example, a bubbleId of 42 is sent as "42".
	 */
	public void addBubbleLike(int bubbleId) {
		RequestParams params = new RequestParams();
		params.add("bubbleLike.bubbleId", bubbleId + "");
		HttpAsyncRequestUtil.post("/ta/addBubbleLike.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleLike> response) throws Exception {
		receiver.addBubbleLikeSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.addBubbleLikeFail(e);
	}

	@Override
	public IJsonParser<BubbleLike> getJsonPaser() {
		return paser;
	}

}
