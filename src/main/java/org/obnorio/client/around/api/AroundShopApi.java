/*
 * Asks the server for one page of shops in a school area and passes the outcome to an
 * IAroundShopReceiver. aroundShop posts form parameters through a JsonAsyncHttpResponseHandler
 * that wraps this object. The overrides supply a Gson parser for ServiceResponse<Shop> and forward
 * either the parsed response or the failure to the receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IAroundShopReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Shop;

public class AroundShopApi extends AServiceResponseDispatcher<Shop> {

	private IAroundShopReceiver receiver;

	/**
	 * The receiver is stored as given. Both dispatch methods call it without a check, so it must
	 * be non-null by then.
	 */
	public AroundShopApi(IAroundShopReceiver _receiver) {
		this.receiver = _receiver;
	}

	public void aroundShop(int _schoolAreaId, int _offset, int _limit) {

		RequestParams _params = new RequestParams(); // 参数
		// Each int goes out as its decimal string, so aroundShop(3, 20, 10) posts schoolAreaId=3,
		// offset=20, limit=10. The method returns before any response arrives.
		_params.add("schoolAreaId", _schoolAreaId + "");
		_params.add("offset", _offset + "");
		_params.add("limit", _limit + "");
		HttpAsyncRequestUtil.post("/around/aroundShopList.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Shop> response) throws Exception {

		this.receiver.receivedShopResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {

		this.receiver.receivedShopFailResponse(e);
	}

	private IJsonParser<Shop> paser;

	@Override
	public IJsonParser<Shop> getJsonPaser() {

		// Built on first use and then reused. The anonymous TypeToken subclass keeps the full
		// generic type ServiceResponse<Shop>, which erasure would otherwise drop.
		if (this.paser == null) {
			this.paser = new JsonParserGsonImpl<Shop>(
					new TypeToken<ServiceResponse<Shop>>() {
					}.getType());
		}
		return this.paser;
	}
}
