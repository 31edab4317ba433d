/*
 * Callback pair for removing a watch: the Watch service response arrives on success, and the
 * Throwable arrives on failure.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.Watch;

public interface IUnWatchResponseReceiver {
	void receiveUnWatchFail(Throwable e);
	void receivedUnWatch(ServiceResponse<Watch> response);
}
