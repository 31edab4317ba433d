/*
 * Receives a bubble update result as a ServiceResponse of Bubble, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface IUpdateBubbleReceiver {

    public void updateBubbleResponse(ServiceResponse<Bubble> serviceResponse);

    public void updateBubbleFail(Throwable e);
}
