/*
 * Requests a page of meals for one restaurant and forwards the parsed
 * ServiceResponse<RestaurantMeal> or the failure to the receiver. The handler created for each
 * request holds this instance, so the overrides below are where results leave this class.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IRestaurantMealResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantMeal;

public class RestaurantMealAPI extends AServiceResponseDispatcher<RestaurantMeal>{
	
	/**
	 * Class-based parser reused for every response.
	 */
	private IJsonParser<RestaurantMeal> paser=new JsonPartserImpl<RestaurantMeal>(RestaurantMeal.class);
	private IRestaurantMealResponseReceiver receiver;
	
	public RestaurantMealAPI(IRestaurantMealResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * Builds a fresh RequestParams on each call, so parameters from earlier requests never carry
	 * over; the ints are sent as text, so limit 15 becomes "15".
	 */
	public void getRestaurantMealList(int restaurantId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("restaurantId", restaurantId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/visitor/mealList.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<RestaurantMeal> response)
			throws Exception {
		receiver.receivedRestaurantMeal(response);
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedRestaurantMealFail(e);
		
	}

	@Override
	public IJsonParser<RestaurantMeal> getJsonPaser() {
		return paser;
	}

}
