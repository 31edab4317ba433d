/*
 * Asks for a single Integer, the coupon max id for one school area, and hands the result to an
 * ICouponMaxIdReceiver. getCouponMaxId posts through a JsonAsyncHttpResponseHandler wrapping this
 * dispatcher. The overrides return the prebuilt parser and forward the outcome to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.ICouponMaxIdReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;

public class CouponMaxIdAPI extends AServiceResponseDispatcher<Integer> {
	private ICouponMaxIdReceiver receiver;

	public CouponMaxIdAPI(ICouponMaxIdReceiver receiver) {
		this.receiver = receiver;
	}

	public void getCouponMaxId(int schoolAreaId) {
		RequestParams params = new RequestParams();
		// The area id is the only parameter, sent as its decimal string; 7 becomes "7".
		params.add("schoolAreaId", schoolAreaId + "");
		HttpAsyncRequestUtil.post("/around/couponMaxIdBySchoolAreaId.do",
				params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Integer> response)
			throws Exception {
		this.receiver.couponMaxIdSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.couponMaxIdFail(e);

	}

	/**
	 * Created eagerly with the instance rather than lazily, so getJsonPaser is a plain read. The
	 * TypeToken keeps Integer as the payload type.
	 */
	private IJsonParser<Integer> parser = new JsonParserGsonImpl<Integer>(
			new TypeToken<ServiceResponse<Integer>>() {
			}.getType());

	@Override
	public IJsonParser<Integer> getJsonPaser() {
		return this.parser;
	}

}
