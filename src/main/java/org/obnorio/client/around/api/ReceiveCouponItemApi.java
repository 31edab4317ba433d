/*
 * Claims one coupon for the current caller by coupon id and reports to an
 * IReceiveCouponItemResponseReceiver. receiveCouponItem posts the id through a
 * JsonAsyncHttpResponseHandler wrapping this dispatcher. The overrides supply a lazily built
 * ServiceResponse<CouponItem> parser and forward the parsed response or the failure.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IReceiveCouponItemResponseReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public class ReceiveCouponItemApi extends
		AServiceResponseDispatcher<CouponItem> {

	private IReceiveCouponItemResponseReceiver receiver;

	public ReceiveCouponItemApi(IReceiveCouponItemResponseReceiver _receiver) {
		// Stored unchecked, so both dispatch overrides depend on it being non-null.
		this.receiver = _receiver;
	}

	public void receiveCouponItem(int _couponId) {

		RequestParams _params = new RequestParams(); // 参数
		// The int id is sent as a decimal string, so receiveCouponItem(42) posts couponId=42.
		_params.add("couponId", _couponId + "");
		HttpAsyncRequestUtil.post("/around/receiveCouponItem.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<CouponItem> response)
			throws Exception {

		this.receiver.receivedCouponItemResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {

		this.receiver.receivedCouponItemFailResponse(e);
	}

	private IJsonParser<CouponItem> paser;

	@Override
	public IJsonParser<CouponItem> getJsonPaser() {

		// Created on the first call and cached afterwards. The TypeToken retains CouponItem
		// despite erasure.
		if (this.paser == null) {
			this.paser = new JsonParserGsonImpl<CouponItem>(
					new TypeToken<ServiceResponse<CouponItem>>() {
					}.getType());
		}
		return this.paser;
	}
}
