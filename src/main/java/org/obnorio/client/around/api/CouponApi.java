/*
 * Fetches one page of coupons for a school area and reports back to an ICouponResponseReceiver.
 * getAroundCouponList posts to a visitor path with a JsonAsyncHttpResponseHandler wrapping this
 * dispatcher. Its overrides provide the ServiceResponse<Coupon> parser and route a parsed response
 * or a Throwable to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.ICouponResponseReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Coupon;

public class CouponApi extends AServiceResponseDispatcher<Coupon> {

	private ICouponResponseReceiver receiver;

	/**
	 * Kept as passed. Both dispatch overrides dereference it directly, so a null receiver fails
	 * only once a result is dispatched.
	 */
	public CouponApi(ICouponResponseReceiver _receiver) {
		this.receiver = _receiver;
	}

	public void getAroundCouponList(int _schoolAreaId, int _offset, int _limit) {

		RequestParams _params = new RequestParams(); // 参数
		// Ints become strings by concatenation, so getAroundCouponList(5, 0, 15) sends "5", "0"
		// and "15" as the three form fields.
		_params.add("schoolAreaId", _schoolAreaId + "");
		_params.add("offset", _offset + "");
		_params.add("limit", _limit + "");
		HttpAsyncRequestUtil.post("/visitor/aroundCouponList.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Coupon> response)
			throws Exception {

		this.receiver.receivedCouponResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {

		this.receiver.receivedCouponFailResponse(e);
	}

	private IJsonParser<Coupon> parser;

	@Override
	public IJsonParser<Coupon> getJsonPaser() {

		// The parser is created lazily and then cached for later calls. The TypeToken captures
		// Coupon as the element type for Gson.
		if (parser == null) {
			parser = new JsonParserGsonImpl<Coupon>(
					new TypeToken<ServiceResponse<Coupon>>() {
					}.getType());
		}
		return parser;
	}
}
