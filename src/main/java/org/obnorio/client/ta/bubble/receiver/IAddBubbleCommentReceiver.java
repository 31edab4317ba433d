/*
 * Receives the result of adding a bubble comment as a ServiceResponse of BubbleComment, or the
 * failure's Throwable.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

public interface IAddBubbleCommentReceiver {

    public void addBubbleCommentSuccess(ServiceResponse<BubbleComment> serviceResponse);

    public void addBubbleCommentFail(Throwable e);
}
