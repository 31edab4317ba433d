/*
 * Fetches a page of part-time jobs filtered by type, mode and city, and routes the JSON reply back
 * through this dispatcher. The reply is parsed into a ServiceResponse of ParttimeJob for the
 * receiver; a request failure reaches its fail callback.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.IParttimeJobResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.job.entity.ParttimeJob;

public class ParttimeJobAPI extends AServiceResponseDispatcher<ParttimeJob>{
	
	/**
	 * One parser per instance, built for ParttimeJob.class and returned for every reply.
	 */
	private IJsonParser<ParttimeJob> paser = new JsonPartserImpl<ParttimeJob>(ParttimeJob.class);
	private IParttimeJobResponseReceiver receiver;

	public ParttimeJobAPI(IParttimeJobResponseReceiver receiver) {
		this.receiver=receiver;
	}
	
	public void getParttimeJobList(String type,String mode,String city,int offset,int limit){
		RequestParams param=new RequestParams();
		// Type, mode and city are added without the null checks FreeMarketInfoAPI uses, so
		// whatever RequestParams does with a null value applies here.
		param.add("type", type);
		param.add("mode", mode);
		param.add("city", city);
		// Offset and limit become text, e.g. offset 0 and limit 20 ask for the first 20 jobs.
		param.add("offset", offset+"");
		param.add("limit", limit+"");
		
		HttpAsyncRequestUtil.post("/visitor/selectParttimeJob.do", param , new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedParttimeJobFailResponse(t);
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<ParttimeJob> response)throws Exception {
		receiver.receivedParttimeJobResponse(response);
	}

	@Override
	public IJsonParser<ParttimeJob> getJsonPaser() {
		return paser;
	}
	

}
