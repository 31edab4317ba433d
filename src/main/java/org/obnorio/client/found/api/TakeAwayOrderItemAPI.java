/*
 * Pages order items filtered by take-away order and dish. Parsed TakeAwayOrderItem responses or
 * failures go back to the receiver through the two dispatch overrides.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ITakeAwayOrderItemResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayOrderItem;

public class TakeAwayOrderItemAPI extends AServiceResponseDispatcher<TakeAwayOrderItem>{

	/**
	 * Parser built once from the TakeAwayOrderItem class and handed out by getJsonPaser.
	 */
	private IJsonParser<TakeAwayOrderItem> paser=new JsonPartserImpl<TakeAwayOrderItem>(TakeAwayOrderItem.class);
	private ITakeAwayOrderItemResponseReceiver receiver;
	
	public TakeAwayOrderItemAPI(ITakeAwayOrderItemResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * Both ids are always sent together with the paging values, converted to text, so order 12 and
	 * dish 3 post "12" and "3"; no variant omits either filter.
	 */
	public void getTakeAwayOrderItemList(int takeAwayOrderId,
			int takeAwayDishId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("takeAwayOrderId", takeAwayOrderId+"");
		params.add("takeAwayDishId", takeAwayDishId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/found/takeAwayOrderItemList.do", params,new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<TakeAwayOrderItem> response)
			throws Exception {
		// Any Exception thrown by the receiver propagates out of this override unchanged, since
		// nothing here catches it.
		receiver.receivedTakeAwayOrderItem(response);
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedTakeAwayOrderItemFail(e);
		
	}

	@Override
	public IJsonParser<TakeAwayOrderItem> getJsonPaser() {
		return paser;
	}

}
