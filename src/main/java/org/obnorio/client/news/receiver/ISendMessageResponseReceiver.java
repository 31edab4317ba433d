/*
 * Callback pair for sending a chat message: success gets the ChatMessage service response, and
 * failure gets the Throwable.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.ChatMessage;

public interface ISendMessageResponseReceiver {
	void receiveSendChatMessage(ServiceResponse<ChatMessage> response);
	void receiveSendChatMessageFail(Throwable e);
}
