/*
 * Requests a Rong auth token and hands the parsed RongResponse to an IRongTokenReceiver. Unlike
 * the dispatcher-based APIs, this class implements IJsonResponseReceiver itself. It therefore gets
 * the raw JSON string in getResponse and maps it to a RongResponse with a new Gson instance, with
 * no ServiceResponse wrapper. Failures reported through getFail go straight to the receiver.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IRongTokenReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.entity.rong.RongResponse;

public class RongTokenAPi implements IJsonResponseReceiver {
	private IRongTokenReceiver receiver;
		
	public RongTokenAPi(IRongTokenReceiver receiver) {
		this.receiver = receiver;
	}
    
	/**
	 * No parameters are sent, and the result arrives later in getResponse or getFail.
	 */
	public void getToken(){
		RequestParams params=new RequestParams();
		HttpAsyncRequestUtil.post("/news/rongAuth.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}
	@Override
	public void getResponse(String respose) throws Exception {
		Gson gson = new Gson();
		RongResponse rongResponse=gson.fromJson(respose,RongResponse.class);
		receiver.getRongResponseSuccess(rongResponse);
	}

	@Override
	public void getFail(Throwable e) {
		receiver.getRongResponseFail(e);
	}

}
