/*
 * Receives the selected bubble comments as a ServiceResponse of BubbleComment, or the Throwable on
 * failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

public interface ISelectBubbleCommentReceiver {
    public void selectBubbleCommentSuccess(ServiceResponse<BubbleComment> serviceResponse);

    public void selectBubbleCommentFail(Throwable e);
}
