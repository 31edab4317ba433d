/*
 * Fetches a page of comments on one bubble and forwards the typed BubbleComment response or the
 * failure to an ISelectBubbleCommentReceiver. selectBubbleCommentByBubbleId posts the bubble id
 * and paging values to /ta/selectBubbleCommentByBubbleId.do with a JsonAsyncHttpResponseHandler
 * built on this object. The dispatch overrides relay the outcome, and getJsonPaser builds a new
 * parser on each call.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ISelectBubbleCommentReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

/**
 * 获取气泡的评论信息
 */
public class SelectBubbleCommentApi extends AServiceResponseDispatcher<BubbleComment> {
	private ISelectBubbleCommentReceiver receiver;
	
	public SelectBubbleCommentApi(ISelectBubbleCommentReceiver receiver) {
		this.receiver = receiver;
	}
       
	/**
	 * All three ints are sent as text. For example, bubble 8 with offset 10 and limit 10 sends
	 * "8", "10" and "10". The result arrives only through the dispatch methods.
	 */
	public void selectBubbleCommentByBubbleId(int belongBubbleId,int offset,int limit){
		RequestParams params=new RequestParams();
		params.add("belongBubbleId", belongBubbleId+"");
		params.add("offset", offset+"");
		params.add("limit",limit+"");
		HttpAsyncRequestUtil.post("/ta/selectBubbleCommentByBubbleId.do",params, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleComment> response)
			throws Exception {
		receiver.selectBubbleCommentSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.selectBubbleCommentFail(e);
	}

	@Override
	public IJsonParser<BubbleComment> getJsonPaser() {
		// A new parser is built on every call. The TypeToken keeps the generic BubbleComment
		// argument that Gson needs.
		return new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleComment>>(){}.getType());
	}
}
