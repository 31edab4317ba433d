/*
 * Asks the server for the highest well-goods id of one school and passes the typed reply, or the
 * failure, to the IWellGoodsMaxIdReceiver given at construction. queryMaxId posts the school id
 * and hands this object to the response handler. Its two dispatch overrides forward the result to
 * that receiver, and getJsonPaser supplies the parser for the Integer reply.
 */
package org.obnorio.client.found.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IWellGoodsMaxIdReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;

public class WellGoodsMaxIdAPI extends AServiceResponseDispatcher<Integer> {
	/**
	 * An anonymous TypeToken keeps the full ServiceResponse<Integer> type, which a plain class
	 * literal would lose to erasure.
	 */
	private IJsonParser<Integer> parser = new JsonParserGsonImpl<Integer>(new TypeToken<ServiceResponse<Integer>>() { }.getType());
	private IWellGoodsMaxIdReceiver receiver;
	
	public WellGoodsMaxIdAPI(IWellGoodsMaxIdReceiver receiver) {
		this.receiver = receiver;
	}

	public void queryMaxId(int schoolId) {
		RequestParams params = new RequestParams();
		// RequestParams takes string values, so schoolId 12 is sent as "12".
		params.add("schoolId", schoolId + "");

		HttpAsyncRequestUtil.post("/visitor/selectWellGoodMaxIdBySchoolId.do", params, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<Integer> response) throws Exception {
		receiver.getWellGoodsMaxIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.getWellGoodsMaxIdFail(e);
	}

	@Override
	public IJsonParser<Integer> getJsonPaser() {
		return parser;
	}

}
