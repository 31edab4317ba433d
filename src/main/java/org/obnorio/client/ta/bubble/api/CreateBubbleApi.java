/*
 * Asks the server to create a bubble and returns the typed Bubble response or the failure to an
 * ICreateBubbleReceiver. createBubble posts an empty parameter set to /ta/createBubble.do, so the
 * request names no bubble fields at all. The dispatch overrides pass results straight to the
 * receiver, and the Gson parser is created lazily on first request and then kept.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ICreateBubbleReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class CreateBubbleApi  extends AServiceResponseDispatcher<Bubble>{
	/**
	 * Stays null until the first getJsonPaser call, which creates and caches it.
	 */
	private IJsonParser<Bubble> parser;
	private ICreateBubbleReceiver receiver;
	
	public CreateBubbleApi(ICreateBubbleReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The parameter object is left empty. The call returns at once, and its outcome arrives only
	 * through the dispatch methods.
	 */
	public void createBubble() {
		RequestParams params=new RequestParams();
		HttpAsyncRequestUtil.post("/ta/createBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> response)
			throws Exception {
		receiver.createBubbleResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.createBubbleFail(e);
	}

	@Override
	public IJsonParser<Bubble> getJsonPaser() {
		if(parser==null){
			parser=new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<Bubble>>(){}.getType());			
		}
		return parser;
	}

}
