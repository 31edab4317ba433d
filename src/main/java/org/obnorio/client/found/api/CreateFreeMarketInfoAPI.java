/*
 * Sends a create-info request for the free market and routes the JSON reply back through this
 * dispatcher. A successful reply is parsed into a ServiceResponse of Info and passed to the
 * receiver; a request failure is passed on as a Throwable.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ICreateInfoResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public class CreateFreeMarketInfoAPI extends AServiceResponseDispatcher<Info> {

	/**
	 * One parser per instance, built for Info.class and returned on every parse.
	 */
	private IJsonParser<Info> paser = new JsonPartserImpl<Info>(Info.class);
	private ICreateInfoResponseReceiver receiver;
	
	public CreateFreeMarketInfoAPI(ICreateInfoResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	public void createInfo(){
		// No parameter set is built, so the post carries no form fields from this method.
		RequestParams param=null;
				
		// This dispatcher is the handler's receiver, which is how the reply reaches getResponse or
		// getFail.
		HttpAsyncRequestUtil.post("/found/createInfo.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<Info> response)
			throws Exception {
		receiver.receivedCreateInfoResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedCreateInfoFailResponse(t);
	}

	@Override
	public IJsonParser<Info> getJsonPaser() {
		return paser;
	}

}
