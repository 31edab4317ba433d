/*
 * Fetches a single bubble by id and forwards the typed Bubble response or the failure to an
 * ISelectBubbleByIdReceiver. selectBubbleById posts the id to /ta/selectBubbleById.do through a
 * JsonAsyncHttpResponseHandler wrapping this object. The dispatch overrides pass results to the
 * receiver unchanged, and a new parser is built on every getJsonPaser call.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ISelectBubbleByIdReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

/**
 * 根据id获得气泡信息
 */
public class SelectBubbleByIdApi extends AServiceResponseDispatcher<Bubble> {
	private ISelectBubbleByIdReceiver receiver;

	public SelectBubbleByIdApi(ISelectBubbleByIdReceiver receiver) {
		this.receiver = receiver;
	}
    
	/**
	 * The id is sent as the parameter "id" in decimal text.
	 */
	public void selectBubbleById(int id){
		RequestParams params=new RequestParams();
		params.add("id", id+"");
		HttpAsyncRequestUtil.post("/ta/selectBubbleById.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> response)
			throws Exception {
		receiver.selectBubbleByIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.selectBubbleByIdFail(e);
	}

	@Override
	public IJsonParser<Bubble> getJsonPaser() {
		return new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<Bubble>>(){}.getType()) ;
	}
}
