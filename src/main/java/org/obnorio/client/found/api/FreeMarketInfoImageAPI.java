/*
 * Requests the images that belong to one free market info and routes the JSON reply back through
 * this dispatcher. The reply is parsed into a ServiceResponse of InfoImage for the receiver; a
 * request failure reaches its fail callback.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IInfoImageResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public class FreeMarketInfoImageAPI extends AServiceResponseDispatcher<InfoImage> {

	/**
	 * One parser per instance, built for InfoImage.class and returned for every reply.
	 */
	private IJsonParser<InfoImage> paser = new JsonPartserImpl<InfoImage>(InfoImage.class);
	private IInfoImageResponseReceiver receiver;
	public FreeMarketInfoImageAPI(IInfoImageResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	public void getImagesByInfoId(int infoId){
		RequestParams param=new RequestParams();
		// The id is sent as text, so infoId 5 is posted as "5".
		param.add("infoId", infoId+"");
		
		HttpAsyncRequestUtil.post("/found/selectImagesByInfoId.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<InfoImage> response)
			throws Exception {
		receiver.receivedInfoImageResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedInfoImageFailResponse(t);
	}

	@Override
	public IJsonParser<InfoImage> getJsonPaser() {
		return paser;
	}

}
