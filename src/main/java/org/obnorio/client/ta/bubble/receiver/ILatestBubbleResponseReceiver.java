/*
 * Receives the latest-bubble result as a ServiceResponse of Bubble, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface ILatestBubbleResponseReceiver {

    public void getLatestBubbleResponse(ServiceResponse<Bubble> serviceResponse);

    public void getLatestBubbleFail(Throwable e);
}
