/*
 * Receives a bubble deletion result as a ServiceResponse of Bubble, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface IDeleteBubbleAPIReceiver {
    public void deleteBubbleSuccess(ServiceResponse<Bubble> serviceResponse);

    public void deleteBubbleFail(Throwable e);
}
