/*
 * Asks the server for a maximum part-time job id for one city and hands the result to a receiver.
 * getParttimeJobMaxId posts the city. The response handler wraps this dispatcher, and the
 * overrides below pass either a parsed ServiceResponse<Integer> or a Throwable on to the receiver.
 */
package org.obnorio.client.found.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IParttimeJobMaxIdReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;

public class ParttimeJobMaxIdAPI extends AServiceResponseDispatcher<Integer>{

	/**
	 * The anonymous TypeToken subclass keeps the full generic type ServiceResponse<Integer> at
	 * runtime, which a plain Class object could not carry because of erasure.
	 */
	private IJsonParser<Integer> parser = new JsonParserGsonImpl<Integer>(new TypeToken<ServiceResponse<Integer>>(){}.getType());
	private IParttimeJobMaxIdReceiver receiver;
	
	public ParttimeJobMaxIdAPI(IParttimeJobMaxIdReceiver receiver) {
		this.receiver=receiver;
	}
	
	public void getParttimeJobMaxId(String city) {
		RequestParams params=new RequestParams();
		params.add("city",city);
		HttpAsyncRequestUtil.post("/visitor/maxParttimeJobIdByCity.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Integer> response)
			throws Exception {
		receiver.parttimeJobMaxIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.parttimeJobMaxIdFail(e);
	}

	@Override
	public IJsonParser<Integer> getJsonPaser() {
		return parser;
	}

}
