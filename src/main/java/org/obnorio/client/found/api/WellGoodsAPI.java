/*
 * Loads a page of goods for one school and hands the parsed ServiceResponse<WellGoods> or the
 * error to the receiver. It parses through a Gson type token rather than a class-based parser.
 */
package org.obnorio.client.found.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IWellGoodsResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.WellGoods;

public class WellGoodsAPI extends AServiceResponseDispatcher<WellGoods>{

	/**
	 * The anonymous TypeToken subclass preserves the generic ServiceResponse<WellGoods> type at
	 * runtime, which erasure would otherwise drop.
	 */
	private IJsonParser<WellGoods> paser=new JsonParserGsonImpl<WellGoods>(new TypeToken<ServiceResponse<WellGoods>>(){}.getType());
	private IWellGoodsResponseReceiver receiver;
	
	public WellGoodsAPI(IWellGoodsResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * schoolId, offset and limit are sent as decimal text, so schoolId 5 posts "5".
	 */
	public void getWellGoodsBySchoolId(int schoolId,int offset,int limit) {
		RequestParams params=new RequestParams();
		params.add("schoolId", schoolId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/visitor/selectWellGoodsBySchoolId.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<WellGoods> response)
			throws Exception {
		receiver.receivedWellGoods(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedWellGoodsFail(e);
	}

	@Override
	public IJsonParser<WellGoods> getJsonPaser() {
		return paser;
	}
}
