/*
 * Records one uploaded bubble image on the server and reports the typed BubbleImage response or
 * the failure to an ISaveBubbleImageReceiver. saveBubbleImage sends four form fields to
 * /ta/saveBubbleImage.do using a JsonAsyncHttpResponseHandler wrapping this object. The dispatch
 * overrides forward the outcome to the receiver. A fresh Gson parser is built each time
 * getJsonPaser is called.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ISaveBubbleImageReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleImage;

/**
 * 增加气泡图片
 */
public class SaveBubbleImageApi extends AServiceResponseDispatcher<BubbleImage> {
	private ISaveBubbleImageReceiver receiver;
	
	public SaveBubbleImageApi(ISaveBubbleImageReceiver receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * 向服务器提交气泡图片
	 * @param bubbleId
	 * @param orderIndex
	 * @param bigUrl
	 * @param smallUrl
	 */
	public void saveBubbleImage(int bubbleId,int orderIndex,String bigUrl,String smallUrl){
		// The two ints are sent as decimal strings and the two URLs as given. For example,
		// bubbleId 5 with orderIndex 0 sends "5" and "0".
		RequestParams params=new RequestParams();
		params.add("bubbleId",bubbleId+"");
		params.add("bigUrl", bigUrl);
		params.add("smallUrl", smallUrl);
		params.add("orderIndex",orderIndex+"");
		HttpAsyncRequestUtil.post("/ta/saveBubbleImage.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleImage> response)
			throws Exception {
		receiver.saveBubbleImageSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.saveBubbleImageFail(e);
	}

	@Override
	public IJsonParser<BubbleImage> getJsonPaser() {
		// Nothing is cached here: every call builds a new parser around the generic
		// ServiceResponse<BubbleImage> type.
		return new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleImage>>(){}.getType());
	}
}
