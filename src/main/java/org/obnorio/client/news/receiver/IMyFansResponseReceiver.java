/*
 * Callback pair for the fans list: success delivers a ServiceResponse typed on User, and failure
 * delivers the Throwable.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IMyFansResponseReceiver {
	void receivedMyFans(ServiceResponse<User> response);
	void receivedMyFansFail(Throwable e);
}
