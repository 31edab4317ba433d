/*
 * Fetches pages of free market infos, either public by type and school or the current user's own,
 * through one receiver. Both queries post offset and limit and route their JSON reply back through
 * this dispatcher, where a Gson parser built for ServiceResponse of Info decodes it. The receiver
 * cannot tell which query a reply belongs to.
 */
package org.obnorio.client.found.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IFreeMarketInfoResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public class FreeMarketInfoAPI extends AServiceResponseDispatcher<Info> {

	private IFreeMarketInfoResponseReceiver receiver;
	
	public FreeMarketInfoAPI(IFreeMarketInfoResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	public void getFreeMarketInfoList(String type,Integer schoolId,int offset,int limit){
		RequestParams param = new RequestParams();
		
		// Null type or schoolId leaves that field out of the request rather than sending an empty
		// value.
		if(type!=null)
			param.add("type", type);
		if(schoolId!=null)
			param.add("schoolId", schoolId+"");
		// Offset and limit are always sent, e.g. offset 20 and limit 10 ask for the third page of
		// 10.
		param.add("offset", offset+"");
		param.add("limit", limit+"");
		
		HttpAsyncRequestUtil.post("/visitor/selectInfo2.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	public void getMyInfoList(int offset,int limit){
		RequestParams param = new RequestParams();
		
		param.add("offset", offset+"");
		param.add("limit", limit+"");
		
		HttpAsyncRequestUtil.post("/found/myInfo2.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<Info> response) throws Exception {
		receiver.receivedFreeMarketInfo(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedFreeMarketInfoFail(t);
	}

	@SuppressWarnings("serial")
	@Override
	public IJsonParser<Info> getJsonPaser() {
		 // A new parser is created on each call. The anonymous TypeToken keeps the full generic
		 // type ServiceResponse of Info, which erasure would otherwise lose.
		 return new JsonParserGsonImpl<Info>(new TypeToken<ServiceResponse<Info>>() {
		}.getType());
	}

}
