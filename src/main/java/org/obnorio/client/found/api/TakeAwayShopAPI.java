/*
 * Fetches a page of take-away shops for a school area and relays the parsed
 * ServiceResponse<TakeAwayShop> or the failure to its receiver. The handler receives this
 * dispatcher, whose overrides below forward the results.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ITakeAwayShopResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayShop;

public class TakeAwayShopAPI extends AServiceResponseDispatcher<TakeAwayShop>{

/**
 * Parser built once from TakeAwayShop.class and reused for every response.
 */
private IJsonParser<TakeAwayShop> paser=new JsonPartserImpl<TakeAwayShop>(TakeAwayShop.class);
private ITakeAwayShopResponseReceiver receiver;

public TakeAwayShopAPI(ITakeAwayShopResponseReceiver receiver) {
	this.receiver=receiver;
}

/**
 * Paging values are stringified, so offset 40 with limit 20 requests "40" and "20".
 */
public void getTakeAwayShopList(int schoolAreaId,int offset,int limit) {
	RequestParams params=new RequestParams();
	params.add("schoolAreaId", schoolAreaId+"");
	params.add("offset", offset+"");
	params.add("limit", limit+"");
	HttpAsyncRequestUtil.post("/visitor/takeAwayShopList.do", params, new JsonAsyncHttpResponseHandler(this));
}

@Override
public void doDispatchSuccess(ServiceResponse<TakeAwayShop> response)
		throws Exception {
	receiver.receivedTakeAwayShop(response);
}

@Override
public void doDispatchFail(Throwable e) {
	// The receiver gets the raw Throwable, without any wrapping.
	receiver.receivedTakeAwayShopFail(e);
}

@Override
public IJsonParser<TakeAwayShop> getJsonPaser() {
	return paser;
}

}
