/*
 * Receives a bubble creation result as a ServiceResponse of Bubble, or the Throwable if the call
 * fails.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface ICreateBubbleReceiver {

    public void createBubbleResponse(ServiceResponse<Bubble> serviceResponse);

    public void createBubbleFail(Throwable e);
}
