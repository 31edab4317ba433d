/*
 * Receives the result of adding a bubble like as a ServiceResponse of BubbleLike, or the failure's
 * Throwable.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleLike;

public interface IAddBubbleLikeReceiver {

    public void addBubbleLikeSuccess(ServiceResponse<BubbleLike> serviceResponse);

    public void addBubbleLikeFail(Throwable e);
}
