/*
 * Asks for a single Integer, the VIP max id for one school area, and passes the result to an
 * IVipMaxIdReceiver. getVipMaxId posts through a handler wrapping this dispatcher. The overrides
 * return a parser created at construction and forward success or failure to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IVipMaxIdReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;

public class VipMaxIdAPI extends AServiceResponseDispatcher<Integer> {
	private IVipMaxIdReceiver receiver;

	public VipMaxIdAPI(IVipMaxIdReceiver receiver) {
		this.receiver = receiver;
	}

	public void getVipMaxId(int schoolAreaId) {
		RequestParams params = new RequestParams();
		// The area id is the only form field, sent as a decimal string; 4 becomes "4".
		params.add("schoolAreaId", schoolAreaId + "");
		HttpAsyncRequestUtil.post("/around/vipMaxIdBySchoolAreaId.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Integer> response)
			throws Exception {
		this.receiver.vipMaxIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.vipMaxIdFail(e);

	}

	/**
	 * Initialised eagerly, so getJsonPaser always returns this one instance. The TypeToken keeps
	 * Integer as the payload type.
	 */
	private IJsonParser<Integer> parser = new JsonParserGsonImpl<Integer>(
			new TypeToken<ServiceResponse<Integer>>() {
			}.getType());

	@Override
	public IJsonParser<Integer> getJsonPaser() {
		return this.parser;
	}

}
