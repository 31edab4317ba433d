/*
 * Callback pair for the watch list: success delivers a ServiceResponse typed on User, and failure
 * delivers the Throwable.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IMyWatchResponseReceiver {
	void  receivedMyWatch(ServiceResponse<User> response);
	void receivedMyWatchFail(Throwable e);
}
