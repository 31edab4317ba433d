/*
 * Posts a delete request for one coupon item by id and reports to an IDeleteCouponItemReceiver.
 * The response is parsed as ServiceResponse<CouponItem> by a parser built with the instance. The
 * dispatch overrides pass success or failure straight to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IDeleteCouponItemReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public class DeleteCouponItemAPI extends AServiceResponseDispatcher<CouponItem> {
	private IDeleteCouponItemReceiver receiver;

	public DeleteCouponItemAPI(IDeleteCouponItemReceiver receiver) {
		// Both dispatch overrides call this receiver without a null check.
		this.receiver = receiver;

	}

	public void deleteCouponItem(String id) {
		RequestParams params = new RequestParams();
		// The id is a String, so it is added exactly as given, with no numeric conversion like the
		// int parameters elsewhere get.
		params.add("id", id);
		HttpAsyncRequestUtil.post("/around/deleteCouponItem.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<CouponItem> response)
			throws Exception {
		this.receiver.deleteCouponItemSuccess(response);

	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.deleteCouponItemFail(e);

	}

	/**
	 * Initialised with the object, so every getJsonPaser call returns the same parser. The
	 * TypeToken subclass preserves CouponItem for Gson.
	 */
	private IJsonParser<CouponItem> parser = new JsonParserGsonImpl<CouponItem>(
			new TypeToken<ServiceResponse<CouponItem>>() {
			}.getType());

	@Override
	public IJsonParser<CouponItem> getJsonPaser() {
		return this.parser;
	}

}
