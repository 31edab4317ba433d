/*
 * Fetches a page of bubble comments that concern the current user and forwards the typed response
 * or the failure to an IAboutMeBubbleCommentReceiver. getAboutMeBubbleComment posts offset and
 * limit to /ta/selectAboutMeLatest.do with a JsonAsyncHttpResponseHandler built on this object.
 * The dispatch overrides hand results to the receiver, and the parser is created lazily and then
 * reused.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IAboutMeBubbleCommentReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

/**
 * 获取提到我的信息
 */
public class SelectAboutMeBubbleCommentApi extends AServiceResponseDispatcher<BubbleComment> {
	private IJsonParser<BubbleComment> parser;
	private IAboutMeBubbleCommentReceiver receiver;
	
	public SelectAboutMeBubbleCommentApi(IAboutMeBubbleCommentReceiver receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * Paging is passed straight through as text. For example, offset 20 with limit 10 sends "20"
	 * and "10", and the server decides what those select. The throws Exception clause makes
	 * callers handle a checked exception, even though the body throws none of its own.
	 */
	public void getAboutMeBubbleComment(int offset,int limit) throws Exception{
		RequestParams params=new RequestParams();
		params.add("offset",offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/ta/selectAboutMeLatest.do",params,new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleComment> response)
			throws Exception {
		receiver.getAboutMeBubbleCommentSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.getAboutMeBubbleFail(e);
	}

	@Override
	public IJsonParser<BubbleComment> getJsonPaser() {
		if(parser==null){
			parser=new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleComment>>(){}.getType());			
		}
		return parser;
	}
}
