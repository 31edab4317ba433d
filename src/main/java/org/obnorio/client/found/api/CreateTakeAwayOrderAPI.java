/*
 * Posts a takeaway order as form fields and routes the JSON reply back through this dispatcher.
 * The reply is parsed into a ServiceResponse of TakeAwayOrder for the receiver; a failed request
 * reaches the receiver's fail callback.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ITakeAwayOrderResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayOrder;

public class CreateTakeAwayOrderAPI extends AServiceResponseDispatcher<TakeAwayOrder> {

	
	private IJsonParser<TakeAwayOrder> paser = new JsonPartserImpl<TakeAwayOrder>(TakeAwayOrder.class);
	private ITakeAwayOrderResponseReceiver receiver;
	
	public CreateTakeAwayOrderAPI(ITakeAwayOrderResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	/**
	 * All five values are sent; the result arrives later through the receiver, not as a return
	 * value.
	 */
	public void createTakeAwayOrder(int takeAwayShopId,double extraPrice,String extraInfo,
			String address,String dishes){
		RequestParams param=new RequestParams();
		param.add("takeAwayShopId", takeAwayShopId+"");
		// The double is sent in Java string form, so an extra price of 3 becomes "3.0".
		param.add("extraPrice", extraPrice+"");
		param.add("extraInfo", extraInfo);
		param.add("address", address);
		// The dishes string is passed through unchanged, so its format is set by the caller.
		param.add("dishes", dishes);
		
		HttpAsyncRequestUtil.post("/found/createTakeAwayOrder.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<TakeAwayOrder> response)throws Exception {
		receiver.receivedTakeAwayOrder(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedTakeAwayOrderFail(t);
	}

	@Override
	public IJsonParser<TakeAwayOrder> getJsonPaser() {
		return paser;
	}

}
