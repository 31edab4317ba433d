/*
 * Posts a batch delete of free market infos by id and routes the JSON reply back through this
 * dispatcher. The reply is parsed into a ServiceResponse of Info for the receiver, and a failed
 * request reaches its fail callback.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IDeleteInfoResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public class DeleteFreeMarketInfoAPI extends AServiceResponseDispatcher<Info> {

	private IJsonParser<Info> paser = new JsonPartserImpl<Info>(Info.class);
	private IDeleteInfoResponseReceiver receiver;
	
	public DeleteFreeMarketInfoAPI(IDeleteInfoResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	public void deleteInfo(int[] ids){
		RequestParams param=new RequestParams();
		// Each id is added under the same "ids" key, so {3, 7} sends ids=3 and ids=7. An empty
		// array posts with no ids, and a null array throws NullPointerException here.
		for(int i=0;i<ids.length;i++){
			param.add("ids", ids[i]+"");
		}
		HttpAsyncRequestUtil.post("/found/deleteInfo.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<Info> response)
			throws Exception {
		receiver.receivedDeleteInfoResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedDeleteInfoFailResponse(t);
	}

	@Override
	public IJsonParser<Info> getJsonPaser() {
		return paser;
	}

}
