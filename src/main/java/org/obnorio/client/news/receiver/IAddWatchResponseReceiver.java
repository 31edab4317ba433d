/*
 * Callback contract for adding a watch: one method takes the service's Watch response on success,
 * the other takes the Throwable on failure.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.Watch;

public interface IAddWatchResponseReceiver {
	void receivedAddWatch(ServiceResponse<Watch> response);
	void receivedAddWatchFail(Throwable e);
}
