/*
 * Asks for the largest free market info id within one school and routes the JSON reply back
 * through this dispatcher. The reply is decoded as a ServiceResponse of Integer and passed to the
 * receiver's success callback; a request failure reaches its fail callback.
 */
package org.obnorio.client.found.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IFreeMarketInfoMaxIdReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;

public class FreeMarketInfoMaxIdAPI extends AServiceResponseDispatcher<Integer> {

	private IFreeMarketInfoMaxIdReceiver receiver;
	
	public FreeMarketInfoMaxIdAPI(IFreeMarketInfoMaxIdReceiver receiver){
		this.receiver=receiver;
	}
	
	public void getFreeMarketInfoMaxId(int schoolId){
		RequestParams param = new RequestParams();
		// The school id is always sent as text, so 0 is posted as "0".
		param.add("schoolId", schoolId+"");
		
		HttpAsyncRequestUtil.post("/found/infoMaxIdBySchoolId.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<Integer> response) throws Exception {
		receiver.freeMarketInfoMaxIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.freeMarketInfoMaxIdFail(t);
	}

	@SuppressWarnings("serial")
	@Override
	public IJsonParser<Integer> getJsonPaser() {
		 // A fresh Gson parser per call. The anonymous TypeToken keeps the generic type
		 // ServiceResponse of Integer at runtime for Gson.
		 return new JsonParserGsonImpl<Integer>(new TypeToken<ServiceResponse<Integer>>() {
		}.getType());
	}

}
