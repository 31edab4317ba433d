/*
 * Creates take-away orders and lists them by shop, by user, or by shop and user within a date
 * range. The three list methods post to the same endpoint and differ only in which parameters they
 * send, while creation uses its own endpoint. Every request shares one parser and one pair of
 * callbacks. The receiver gets all results through receivedTakeAwayOrder and must know which call
 * it made.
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

public class TakeAwayOrderAPI extends AServiceResponseDispatcher<TakeAwayOrder> {
	
	private IJsonParser<TakeAwayOrder> paser=new JsonPartserImpl<TakeAwayOrder>(TakeAwayOrder.class);
	private ITakeAwayOrderResponseReceiver receiver;
	
	public TakeAwayOrderAPI(ITakeAwayOrderResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * extraPrice goes through double-to-string conversion, so 2.5 is sent as "2.5" and 3 as "3.0";
	 * dishes is sent as one string, exactly as the caller built it.
	 */
	public void createTakeAwayOrder(int takeAwayShopId,double extraPrice,String extraInfo,String address,String dishes) {
		RequestParams params=new RequestParams();
		params.add("takeAwayShopId", takeAwayShopId+"");
		params.add("extraPrice", extraPrice+"");
		params.add("extraInfo", extraInfo);
		params.add("address", address);
		params.add("dishes", dishes);
		HttpAsyncRequestUtil.post("/found/createTakeAwayOrder.do", params,new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<TakeAwayOrder> response)
			throws Exception {
		receiver.receivedTakeAwayOrder(response);
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedTakeAwayOrderFail(e);
		
	}

	@Override
	public IJsonParser<TakeAwayOrder> getJsonPaser() {
		return paser;
	}

	/**
	 * Sends only takeAwayShopId with paging, so the endpoint sees no userId.
	 */
	public void getTakeAwayOrderListByShopId(int takeAwayShopId,int offset,
			int limit) {
		RequestParams params=new RequestParams();
		params.add("takeAwayShopId", takeAwayShopId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/found/takeAwayOrderList.do", params,new JsonAsyncHttpResponseHandler(this));
	}
	
	/**
	 * Mirrors the shop query but is keyed by userId instead.
	 */
	public void getTakeAwayOrderListByUserId(int userId,int offset,
			int limit) {
		RequestParams params=new RequestParams();
		params.add("userId", userId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/found/takeAwayOrderList.do", params,new JsonAsyncHttpResponseHandler(this));
	}
	
	/**
	 * Sends both ids and both date strings; the dates are passed through exactly as given, with no
	 * formatting here.
	 */
	public void takeAwayOrderBetweenDateList(int takeAwayShopId,int userId,String beginDate,String endDate,int offset,
			int limit) {
		RequestParams params=new RequestParams();
		params.add("takeAwayShopId", takeAwayShopId+"");
		params.add("userId", userId+"");
		params.add("beginDate", beginDate);
		params.add("endDate", endDate);
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/found/takeAwayOrderList.do", params,new JsonAsyncHttpResponseHandler(this));
	}

}
