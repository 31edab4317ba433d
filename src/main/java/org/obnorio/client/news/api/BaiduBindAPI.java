/*
 * Registers push identifiers with the server and forwards the CloudPush reply or the failure to an
 * IBindBaiduResponseReceiver. bind posts three fields and hands this object to the response
 * handler. The two dispatch overrides then relay the result to the receiver.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.news.receiver.IBindBaiduResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.CloudPush;

public class BaiduBindAPI extends AServiceResponseDispatcher<CloudPush> {
	private IBindBaiduResponseReceiver receiver;
	
	public BaiduBindAPI(IBindBaiduResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void bind(String baiduUserId, String channelId, int deviceType) {
		RequestParams params = new RequestParams();

		// baiduUserId and channelId go in as given, while deviceType is turned into text, so 3 is
		// sent as "3".
		params.add("baiduUserId", baiduUserId);
		params.add("channelId", channelId);
		params.add("deviceType", deviceType + "");

		HttpAsyncRequestUtil.post("/news/bind.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<CloudPush> response) throws Exception {
		receiver.receivedCloudPush(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedCloudPushFail(e);
	}

	@Override
	public IJsonParser<CloudPush> getJsonPaser() {
		// A new parser is made on each call rather than kept in a field.
		return new JsonPartserImpl<CloudPush>(CloudPush.class);
	}
	
}
