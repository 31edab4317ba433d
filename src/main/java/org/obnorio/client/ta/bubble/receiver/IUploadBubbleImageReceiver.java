/*
 * Receives an uploaded bubble image as a ServiceResponse of BubbleImage, or the Throwable on
 * failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleImage;

public interface IUploadBubbleImageReceiver {
    public void uploadBubbleImageResponse(ServiceResponse<BubbleImage> serviceResponse);

    public void uploadBubbleImageFail(Throwable e);
}
