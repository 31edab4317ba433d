/*
 * Receives the result of removing a bubble like as a ServiceResponse of BubbleLike, or a
 * Throwable.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleLike;

public interface IDeleteBubbleLikeReceiver {
    public void deleteBubbleLikeSuccess(ServiceResponse<BubbleLike> serviceResponse);

    public void deleteBubbleLikeFail(Throwable e);
}
