/*
 * Fetches one page of restaurants for a school area and forwards the outcome to a receiver.
 * getRestaurantList posts the query with a handler bound to this dispatcher, and doDispatchSuccess
 * or doDispatchFail pass the parsed response or the error on.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IRestaurantResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.Restaurant;

public class RestaurantAPI extends AServiceResponseDispatcher<Restaurant>{
	
	/**
	 * Parser built once from the Restaurant class and returned by getJsonPaser for every response
	 * this instance handles.
	 */
	private IJsonParser<Restaurant> paser=new JsonPartserImpl<Restaurant>(Restaurant.class);
	private IRestaurantResponseReceiver receiver;
	
	public RestaurantAPI(IRestaurantResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * Each int is sent as its decimal text, so offset 20 and limit 10 post "20" and "10".
	 */
	public void getRestaurantList(int schoolAreaId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("schoolAreaId", schoolAreaId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/visitor/restaurantList.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Restaurant> response)
			throws Exception {
		receiver.receivedRestaurant(response);
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedRestaurantFail(e);
		
	}

	@Override
	public IJsonParser<Restaurant> getJsonPaser() {
		return paser;
	}

}
