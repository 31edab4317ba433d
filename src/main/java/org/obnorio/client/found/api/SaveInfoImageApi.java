/*
 * Records one image, given as a large and a small URL, against an info entry at a position. The
 * server's InfoImage response or the error is then reported to the receiver.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ISaveInfoImageReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public class SaveInfoImageApi extends AServiceResponseDispatcher<InfoImage> {
	
	private ISaveInfoImageReceiver receiver;
	
	public SaveInfoImageApi(ISaveInfoImageReceiver receiver) {
		this.receiver=receiver;
	}
	
	/**
	 * infoId and orderIndex are sent as decimal text, while the two URL strings are sent
	 * unchanged.
	 */
	public void saveInfoImage(int infoId,int orderIndex,String bigUrl,String smallUrl) {
		RequestParams params=new RequestParams();
		params.add("infoId", infoId+"");
		params.add("bigUrl", bigUrl);
		params.add("smallUrl", smallUrl);
		params.add("orderIndex", orderIndex+"");
		HttpAsyncRequestUtil.post("/found/saveInfoImage.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<InfoImage> response)
			throws Exception {
		receiver.saveInfoImageSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.saveInfoImageFail(e);
	}

	@Override
	public IJsonParser<InfoImage> getJsonPaser() {
		// Unlike the other APIs here, no parser is kept in a field; a new one is built from
		// InfoImage.class each time this is called.
		return new JsonPartserImpl<InfoImage>(InfoImage.class);
	}

}
