/*
 * Sends a push message to the server. A BaiduPushMessageBuilder fills a BaiduPushMessage from its
 * constructor arguments. pushMessage then posts that message asynchronously to a fixed path, and
 * the JSON reply goes to the receiver given at construction.
 */
package org.obnorio.client.vendor.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.RequestParamHelper;
import org.obnorio.news.entity.BaiduPushMessage;

/**
 * BaiduPush。
 * 
 */
public class BaiduPushAPI {

	private IJsonResponseReceiver receiver;

	public BaiduPushAPI(IJsonResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Puts the built message into the request params under the key "message", then posts to
	 * "/util/pushMessage.do". The call returns at once, and the result arrives later through the
	 * receiver.
	 */
	public void pushMessage(BaiduPushMessageBuilder messageBuilder) {
		RequestParams params = new RequestParams();
		RequestParamHelper.addObjectParams(params, "message", messageBuilder.build());
		HttpAsyncRequestUtil.post("/util/pushMessage.do", params, new JsonAsyncHttpResponseHandler(receiver));
	}

	public static class BaiduPushMessageBuilder {

		private BaiduPushMessage message = new BaiduPushMessage();

		public BaiduPushMessageBuilder(int type, String sendDate, String content, Integer fromUser, Integer toUser) {
			this.message.setType(type);
			this.message.setSendDate(sendDate);
			this.message.setContent(content);
			this.message.setFromUser(fromUser);
			this.message.setToUser(toUser);
		}

		/**
		 * Returns the same message object on every call, not a copy.
		 */
		public BaiduPushMessage build() {
			return message;
		}
	}
}
