/*
 * Fetches one page of VIP offers for a school area and reports to an IVipResponseReceiver.
 * getAroundVipList posts to a visitor path with a handler wrapping this dispatcher. The overrides
 * supply the ServiceResponse<Vip> parser and forward the parsed result or failure to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IVipResponseReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Vip;

public class VipApi extends AServiceResponseDispatcher<Vip> {

	private IVipResponseReceiver receiver;

	public VipApi(IVipResponseReceiver _receiver) {
		// Stored without a check. A null receiver would fail only when a result is dispatched.
		this.receiver = _receiver;
	}

	public void getAroundVipList(int _schoolAreaId, int _offset, int _limit) {

		RequestParams _params = new RequestParams(); // 参数
		// All three ints are sent as decimal strings, so getAroundVipList(2, 30, 10) posts
		// schoolAreaId=2, offset=30, limit=10.
		_params.add("schoolAreaId", _schoolAreaId + "");
		_params.add("offset", _offset + "");
		_params.add("limit", _limit + "");
		HttpAsyncRequestUtil.post("/visitor/aroundVipList.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Vip> response)
			throws Exception {

		this.receiver.receivedVipResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {

		this.receiver.receivedVipFailResponse(e);
	}

	private IJsonParser<Vip> parser;

	@Override
	public IJsonParser<Vip> getJsonPaser() {

		// The parser is created once on demand and then reused. The TypeToken keeps Vip as the
		// generic argument.
		if (parser == null) {
			parser = new JsonParserGsonImpl<Vip>(
					new TypeToken<ServiceResponse<Vip>>() {
					}.getType());
		}
		return parser;
	}
}
