/*
 * Receives all bubbles as a bare BubbleResponse rather than a ServiceResponse, or the Throwable on
 * failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.ta.bubble.entity.BubbleResponse;

public interface ISelectAllBubbleReceiver {
    public void receiveAllBubbleSuccess(BubbleResponse bubbleResponse);

    public void receiveAllBubbleFail(Throwable e);
}
