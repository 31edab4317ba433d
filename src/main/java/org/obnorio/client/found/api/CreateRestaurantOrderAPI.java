/*
 * Posts a restaurant order as form fields and routes the JSON reply back through this dispatcher.
 * The reply is parsed into a ServiceResponse of RestaurantOrder for the receiver; a request
 * failure reaches the receiver's fail callback. Numbers are sent as their Java string forms and
 * meals and dishes as the caller gives them.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ICreateRestaurantOrderResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantOrder;

public class CreateRestaurantOrderAPI extends AServiceResponseDispatcher<RestaurantOrder> {

	
	private IJsonParser<RestaurantOrder> paser = new JsonPartserImpl<RestaurantOrder>(RestaurantOrder.class);
	private ICreateRestaurantOrderResponseReceiver receiver;
	
	public CreateRestaurantOrderAPI(ICreateRestaurantOrderResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	/**
	 * Every field is sent, and the reply arrives later through doDispatchSuccess or
	 * doDispatchFail.
	 */
	public void createRestaurantOrder(int restaurantId,String notice,int peopleNumber,double amountMoney,
			String meals,String dishes){
		RequestParams param=new RequestParams();
		param.add("restaurantId", restaurantId+"");
		param.add("notice",notice);
		param.add("peopleNumber", peopleNumber+"");
		// A double becomes its Java string form, so 12 is sent as "12.0" and 12.5 as "12.5".
		param.add("amountMoney", amountMoney+"");
		// Meals and dishes travel as the caller's strings, so any encoding of several items is up
		// to the caller.
		param.add("meals", meals);
		param.add("dishes", dishes);
		
		HttpAsyncRequestUtil.post("/found/createRestaurantOrder.do" ,param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<RestaurantOrder> response)throws Exception {
		receiver.receivedCreateRestaurantOrder(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedCreateRestaurantOrderFail(t);
	}

	@Override
	public IJsonParser<RestaurantOrder> getJsonPaser() {
		return paser;
	}

}
