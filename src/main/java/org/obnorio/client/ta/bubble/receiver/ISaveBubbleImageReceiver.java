/*
 * Receives the saved bubble image as a ServiceResponse of BubbleImage, or the Throwable on
 * failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleImage;

public interface ISaveBubbleImageReceiver {
    public void saveBubbleImageSuccess(ServiceResponse<BubbleImage> serviceResponse);

    public void saveBubbleImageFail(Throwable e);
}
