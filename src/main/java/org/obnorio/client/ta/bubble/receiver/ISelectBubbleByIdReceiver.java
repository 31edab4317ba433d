/*
 * Receives a single bubble looked up by id as a ServiceResponse of Bubble, or a Throwable.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public interface ISelectBubbleByIdReceiver {

    public void selectBubbleByIdSuccess(ServiceResponse<Bubble> serviceResponse);

    public void selectBubbleByIdFail(Throwable e);
}
