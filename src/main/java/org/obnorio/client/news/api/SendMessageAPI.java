/*
 * Sends a chat message to another user and forwards the parsed ChatMessage reply or the failure to
 * an ISendMessageResponseReceiver. sendMessage posts the target and the text and hands this object
 * to the response handler. The dispatch overrides then pass the outcome to receiveSendChatMessage
 * or receiveSendChatMessageFail.
 */
package org.obnorio.client.news.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.news.receiver.ISendMessageResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.ChatMessage;

public class SendMessageAPI extends AServiceResponseDispatcher<ChatMessage> {
	private ISendMessageResponseReceiver receiver;
	
	public SendMessageAPI(ISendMessageResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void sendMessage(int toUser, String content) {
		RequestParams params = new RequestParams();

		// toUser is turned into text, so 5 is sent as "5".
		params.add("toUser", toUser + "");
		// content is added unchanged as the message body field.
		params.add("content", content);

		HttpAsyncRequestUtil.post("/news/sendMessage.do", params, new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<ChatMessage> response) throws Exception {
		receiver.receiveSendChatMessage(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receiveSendChatMessageFail(e);
	}

	@Override
	public IJsonParser<ChatMessage> getJsonPaser() {
		// A new ChatMessage parser is created each time rather than cached.
		return new JsonPartserImpl<ChatMessage>(ChatMessage.class);
	}

}
