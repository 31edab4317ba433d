/*
 * Receives a bare RongResponse, not wrapped in ServiceResponse, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.rong.RongResponse;

public interface IRongTokenReceiver {
    public void getRongResponseSuccess(RongResponse rongResponse);

    public void getRongResponseFail(Throwable e);
}
