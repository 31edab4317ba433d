/*
 * Pages the dishes of one take-away shop and passes the parsed ServiceResponse<TakeAwayDish> or
 * the error to the receiver. The request handler is bound to this dispatcher, so the callbacks
 * below run for responses to takeAwayDishList.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ITakeAwayDishResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayDish;

public class TakeAwayDishAPI extends AServiceResponseDispatcher<TakeAwayDish>{

/**
 * Parser built once from TakeAwayDish.class and returned for every response.
 */
private IJsonParser<TakeAwayDish> paser=new JsonPartserImpl<TakeAwayDish>(TakeAwayDish.class);
private ITakeAwayDishResponseReceiver receiver;

public TakeAwayDishAPI(ITakeAwayDishResponseReceiver receiver) {
	this.receiver=receiver;
}

/**
 * Each call posts the shop id, offset and limit as text, so offset 0 and limit 20 are sent as "0"
 * and "20".
 */
public void takeAwayDishList(int takeAwayShopId,int offset,int limit) {
	RequestParams params=new RequestParams();
	params.add("takeAwayShopId", takeAwayShopId+"");
	params.add("offset", offset+"");
	params.add("limit", limit+"");
	HttpAsyncRequestUtil.post("/visitor/takeAwayDishList.do", params, new JsonAsyncHttpResponseHandler(this));
}

@Override
public void doDispatchSuccess(ServiceResponse<TakeAwayDish> response)
		throws Exception {
	receiver.receivedTakeAwayDish(response);
	
}

@Override
public void doDispatchFail(Throwable e) {
	receiver.receivedTakeAwayDishFail(e);
	
}

@Override
public IJsonParser<TakeAwayDish> getJsonPaser() {
	return paser;
}

}
