/*
 * Fetches pages of chat messages, either the latest ones exchanged with one other user or the
 * latest unread ones. Each parsed ChatMessage reply or failure goes to a single
 * IChatMessageResponseReceiver. Both queries give this same object to their response handler. A
 * reply from either query therefore arrives at receivedChatMessage, and the callback does not say
 * which query produced it.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.news.receiver.IChatMessageResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.ChatMessage;

public class ChatMessageAPI extends AServiceResponseDispatcher<ChatMessage> {
	private IChatMessageResponseReceiver receiver;
	
	public ChatMessageAPI(IChatMessageResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void selectMyLatestChats(int other, int offset, int limit) {
		RequestParams params = new RequestParams();

		// Each int is sent as text: other 8, offset 20 and limit 10 become "8", "20" and "10".
		params.add("other", other + "");
		params.add("offset", offset + "");
		params.add("limit", limit + "");

		HttpAsyncRequestUtil.post("/news/selectMyLatestChats.do", params, new JsonAsyncHttpResponseHandler(this));
	}
	
	/**
	 * Uses the same paging fields as selectMyLatestChats, with no other-user field, and posts to
	 * the unread endpoint.
	 */
	public void selectMyLatestUnreadChats(int offset, int limit) {
		RequestParams params = new RequestParams();

		params.add("offset", offset + "");
		params.add("limit", limit + "");

		HttpAsyncRequestUtil.post("/news/selectMyLatestUnreadChats.do", params, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<ChatMessage> response) throws Exception {
		receiver.receivedChatMessage(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedChatMessageFail(e);
	}

	@Override
	public IJsonParser<ChatMessage> getJsonPaser() {
		// A fresh ChatMessage parser is built each time this is called.
		return new JsonPartserImpl<ChatMessage>(ChatMessage.class);
	}

}
