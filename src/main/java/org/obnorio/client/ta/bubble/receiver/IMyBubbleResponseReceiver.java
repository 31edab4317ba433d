/*
 * Receives the my-bubble query result as a ServiceResponse of Bubble, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface IMyBubbleResponseReceiver {
    public void getMyBubbleResponse(ServiceResponse<Bubble> serviceResponse);

    public void getMyBubbleFail(Throwable e);
}
