/*
 * Loads pages of dishes either by restaurant or by meal and hands the results to one receiver.
 * Both query methods share the same parser and callbacks. A success from either endpoint therefore
 * reaches receivedRestaurantDish, and the receiver cannot tell from the call which query produced
 * it.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IRestaurantDishResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantDish;

public class RestaurantDishAPI extends AServiceResponseDispatcher<RestaurantDish>{

	/**
	 * Shared by both query methods, since both endpoints are parsed as RestaurantDish records.
	 */
	private IJsonParser<RestaurantDish> paser=new JsonPartserImpl<RestaurantDish>(RestaurantDish.class);
	private IRestaurantDishResponseReceiver receiver;
	
	public RestaurantDishAPI(IRestaurantDishResponseReceiver receiver) {
		this.receiver=receiver;
	}

	/**
	 * Pages the dishes of one restaurant; the id and paging values are stringified, so
	 * restaurantId 7 is sent as "7".
	 */
	public void dishesByRestaurantId(int restaurantId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("restaurantId", restaurantId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/visitor/dishesByRestaurantId.do", params, new JsonAsyncHttpResponseHandler(this));
	}
	
	/**
	 * Uses the same paging as dishesByRestaurantId but filters by meal and posts to a different
	 * endpoint.
	 */
	public void dishesByMealId(int mealId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("mealId", mealId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/visitor/dishesByMealId.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<RestaurantDish> response)
			throws Exception {
		receiver.receivedRestaurantDish(response);
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedRestaurantDishFail(e);
		
	}

	@Override
	public IJsonParser<RestaurantDish> getJsonPaser() {
		return paser;
	}

}
