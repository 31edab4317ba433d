/*
 * Receives an about-me bubble comment result as a ServiceResponse of BubbleComment, or the
 * failure's Throwable.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleComment;

public interface IAboutMeBubbleCommentReceiver {

    public void getAboutMeBubbleCommentSuccess(ServiceResponse<BubbleComment> serviceResponse);

    public void getAboutMeBubbleFail(Throwable e);
}
