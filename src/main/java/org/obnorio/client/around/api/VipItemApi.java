/*
 * Requests a page of VIP items and hands the result to an IVipItemReceiver. myVipItem sends only
 * offset and limit, with no area id, through a JsonAsyncHttpResponseHandler wrapping this object.
 * The overrides return a ServiceResponse<VipItem> parser and route success or failure to the
 * receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IVipItemReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public class VipItemApi extends AServiceResponseDispatcher<VipItem> {

	private IVipItemReceiver receiver;

	public VipItemApi(IVipItemReceiver _receiver) {
		this.receiver = _receiver;

	}

	public void myVipItem(int _offset, int _limit) {
		RequestParams _params = new RequestParams(); // 参数

		// Paging values go out unchanged as strings. For example, myVipItem(0, 20) posts offset=0
		// and limit=20.
		_params.add("offset", _offset + "");
		_params.add("limit", _limit + "");

		HttpAsyncRequestUtil.post("/around/myVipItem.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<VipItem> response)
			throws Exception {
		// Both outcomes use the receiver from the constructor, which must therefore be set.
		this.receiver.vipItemResponse(response);

	}

	@Override
	public void doDispatchFail(Throwable e) {
		this.receiver.vipItemFailResponse(e);

	}

	private IJsonParser<VipItem> parser;

	@Override
	public IJsonParser<VipItem> getJsonPaser() {

		// Built on the first call and cached. The TypeToken preserves VipItem for Gson.
		if (this.parser == null) {
			this.parser = new JsonParserGsonImpl<VipItem>(
					new TypeToken<ServiceResponse<VipItem>>() {
					}.getType());
		}
		return this.parser;
	}

}
