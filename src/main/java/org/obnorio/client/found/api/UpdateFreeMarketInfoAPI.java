/*
 * Sends a partial update of a free-market info entry and reports the server's parsed Info response
 * or the error to the receiver.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IUpdateInfoResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public class UpdateFreeMarketInfoAPI extends AServiceResponseDispatcher<Info> {
	
	private IJsonParser<Info> paser=new JsonPartserImpl<Info>(Info.class);
	private IUpdateInfoResponseReceiver receiver;
	
	public UpdateFreeMarketInfoAPI(IUpdateInfoResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * info must not be null, because its id is read first. The id is always sent, while type,
	 * isAnonymous and description are added only when non-null, so a field left null stays out of
	 * the request.
	 */
	public void updateInfo(Info info) {
		RequestParams params=new RequestParams();
		params.add("id", info.getId()+"");
		if (info.getType()!=null) {
			params.add("type", info.getType());
		}
		if (info.getIsAnonymous()!=null) {
			// Converted by string concatenation, so the value's toString text is what the server
			// receives.
			params.add("isAnonymous", info.getIsAnonymous()+"");
		}
		if (info.getDescription()!=null) {
			params.add("description", info.getDescription());
		}
		HttpAsyncRequestUtil.post("/found/updateInfo.do", params,new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Info> response)
			throws Exception {
		receiver.receivedUpdateInfoResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedUpdateInfoFailResponse(e);
	}
	
	@Override
	public IJsonParser<Info> getJsonPaser() {
		return paser;
	}
}
