/*
 * Callback pair for fetching chat messages: one method receives the ChatMessage service response,
 * the other receives the failure's Throwable.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.ChatMessage;

public interface IChatMessageResponseReceiver {
void receivedChatMessage(ServiceResponse<ChatMessage> response);
void receivedChatMessageFail(Throwable e);
}
