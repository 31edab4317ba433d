/*
 * Sends a delete request for one VIP item by id and hands the result to an IDeleteVipItemReceiver.
 * This object wraps the JSON handler. A parser for ServiceResponse<VipItem>, made at construction,
 * is what getJsonPaser returns.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IDeleteVipItemReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public class DeleteVipItemAPI extends AServiceResponseDispatcher<VipItem> {
	private IDeleteVipItemReceiver receiver;

	public DeleteVipItemAPI(IDeleteVipItemReceiver receiver) {
		this.receiver = receiver;

	}

	public void deleteVipItem(String id) {
		RequestParams params = new RequestParams();
		// The string id is added to the form as is.
		params.add("id", id);
		HttpAsyncRequestUtil.post("/around/deleteVipItem.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<VipItem> response)
			throws Exception {
		// Success and failure each go to one receiver method, so the receiver must not be null by
		// the time the response is dispatched.
		this.receiver.deleteVipItemSuccess(response);

	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.deleteVipItemFail(e);

	}

	/**
	 * Built eagerly with the instance, so there is no first-call branch. The anonymous TypeToken
	 * keeps VipItem as the element type.
	 */
	private IJsonParser<VipItem> parser = new JsonParserGsonImpl<VipItem>(
			new TypeToken<ServiceResponse<VipItem>>() {
			}.getType());

	@Override
	public IJsonParser<VipItem> getJsonPaser() {
		return this.parser;
	}

}
