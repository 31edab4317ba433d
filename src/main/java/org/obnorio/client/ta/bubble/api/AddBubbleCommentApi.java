/*
 * Posts a new bubble comment and routes the typed result back to an IAddBubbleCommentReceiver.
 * Callers first build a BubbleComment with the nested builder, then pass it to addBubbleComment.
 * That method flattens the comment into request parameters and posts it with a
 * JsonAsyncHttpResponseHandler built on this object. The dispatcher-base overrides then forward
 * the parsed response or the failure to the receiver without change. The Gson parser is created
 * lazily on first request and reused afterwards.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IAddBubbleCommentReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.client.util.RequestParamHelper;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;
import org.melleno.utils.DateUtil;

public class AddBubbleCommentApi extends AServiceResponseDispatcher<BubbleComment> {
	/**
	 * bubbleComment的参数构建器
	 */
	public static class BubbleCommentParamBuilder{
		/**
		 * One instance per builder is filled entirely in the constructor, so build() returns that
		 * same object on every call.
		 */
		private BubbleComment bubbleComment = new BubbleComment();
		
		public BubbleCommentParamBuilder(int belongBubbleCommentId,int belongBubbleId,
				String content,int contextBubbleCommentId,int isAnonymous,int toUser) {
			bubbleComment.setBelongBubbleCommentId(belongBubbleCommentId);
			bubbleComment.setBelongBubbleId(belongBubbleId);
			bubbleComment.setContent(content);
			bubbleComment.setContextBubbleCommentId(contextBubbleCommentId);
			bubbleComment.setIsAnonymous(isAnonymous);
			// isRead is always set to 1 here, whatever the caller passes in.
			bubbleComment.setIsRead(1);//1代表已阅读
			// The send date is taken when the builder is constructed, not when the request is
			// posted. A builder kept around and reused sends its original time.
			bubbleComment.setSendDate(DateUtil.nowDate2String());
			bubbleComment.setToUser(toUser);
		}
		
		/**
		 * No copy is made, so changes to the returned comment also change what later build() calls
		 * return.
		 */
		public BubbleComment build(){
			return bubbleComment;
		}
	}
	
	/**
	 * Starts as null and is filled in by getJsonPaser on first use.
	 */
	private IJsonParser<BubbleComment> parser;
	private IAddBubbleCommentReceiver receiver;

	public AddBubbleCommentApi(IAddBubbleCommentReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The comment's fields go into the parameters under the "bubbleComment" prefix through
	 * RequestParamHelper, then the post starts asynchronously. The result comes back later through
	 * doDispatchSuccess or doDispatchFail, not as a return value.
	 */
	public void addBubbleComment(BubbleComment bubbleComment) {
		RequestParams params = new RequestParams();
		RequestParamHelper.addObjectParams(params,"bubbleComment", bubbleComment);
		HttpAsyncRequestUtil.post("/ta/addBubbleComment.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<BubbleComment> response) throws Exception {
		receiver.addBubbleCommentSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.addBubbleCommentFail(e);
	}

	@Override
	public IJsonParser<BubbleComment> getJsonPaser() {
		if(parser==null){
			// An anonymous TypeToken subclass keeps the full generic type
			// ServiceResponse<BubbleComment> for Gson. A plain class literal would lose the
			// BubbleComment type argument.
			parser=new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<BubbleComment>>(){}.getType());
		}
		return parser;
	}
}
