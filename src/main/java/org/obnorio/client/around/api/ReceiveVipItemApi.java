/*
 * Claims one VIP offer by id and passes the outcome to an IReceiveVipItemResponseReceiver.
 * receiveVipItem posts through a JsonAsyncHttpResponseHandler wrapping this object. The overrides
 * provide a ServiceResponse<VipItem> parser built on demand and relay success or failure to the
 * receiver.
 */
package org.obnorio.client.around.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public class ReceiveVipItemApi extends AServiceResponseDispatcher<VipItem> {

	private IReceiveVipItemResponseReceiver receiver;

	public ReceiveVipItemApi(IReceiveVipItemResponseReceiver _receiver) {
		// The receiver is kept as given, and both dispatch methods call it directly.
		this.receiver = _receiver;
	}

	public void receiveVipItem(int _vipId) {

		RequestParams _params = new RequestParams(); // 参数
		// vipId travels as its decimal string, so receiveVipItem(8) sends vipId=8.
		_params.add("vipId", _vipId + "");
		HttpAsyncRequestUtil.post("/around/receiveVipItem.do", _params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<VipItem> response)
			throws Exception {

		this.receiver.receivedVipItemResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {

		this.receiver.receivedVipItemFailResponse(e);
	}

	private IJsonParser<VipItem> paser;

	@Override
	public IJsonParser<VipItem> getJsonPaser() {

		// Lazily built once, then reused. The anonymous TypeToken subclass keeps VipItem as the
		// element type.
		if (this.paser == null) {
			this.paser = new JsonParserGsonImpl<VipItem>(
					new TypeToken<ServiceResponse<VipItem>>() {
					}.getType());
		}
		return this.paser;
	}
}
