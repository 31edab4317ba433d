/*
 * Requests a page of coupon items and reports to an ICouponItemReceiver. Unlike the area lists,
 * myCouponItem sends no school area, only offset and limit. The handler wraps this object, whose
 * overrides provide the ServiceResponse<CouponItem> parser and relay success or failure to the
 * receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.ICouponItemReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public class CouponItemApi extends AServiceResponseDispatcher<CouponItem> {

	private ICouponItemReceiver receiver;

	public CouponItemApi(ICouponItemReceiver _receiver) {
		this.receiver = _receiver;

	}

	public void myCouponItem(int _offset, int _limit) {
		RequestParams _params = new RequestParams(); // 参数

		// Both paging values are sent unchanged as decimal strings. For example, myCouponItem(10,
		// 10) posts offset=10 and limit=10.
		_params.add("offset", _offset + "");
		_params.add("limit", _limit + "");

		HttpAsyncRequestUtil.post("/around/myCouponItem.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<CouponItem> response)
			throws Exception {
		// Both outcomes go to the single receiver given at construction, so it must be set before
		// any response arrives.
		this.receiver.couponItemResponse(response);

	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.couponItemFailResponse(e);

	}

	private IJsonParser<CouponItem> parser;

	@Override
	public IJsonParser<CouponItem> getJsonPaser() {

		// Lazily builds the CouponItem parser once. The TypeToken keeps the generic argument that
		// erasure would lose.
		if (this.parser == null) {
			this.parser = new JsonParserGsonImpl<CouponItem>(
					new TypeToken<ServiceResponse<CouponItem>>() {
					}.getType());
		}
		return this.parser;
	}

}
