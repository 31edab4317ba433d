/*
 * Callbacks for a logout request: one receives the parsed response, the other the request's error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IUserLogoutResponseReceiver {
	void receivedLogoutResponse(ServiceResponse<User> response);
	void receivedLogoutResponseFail(Throwable e);
}
