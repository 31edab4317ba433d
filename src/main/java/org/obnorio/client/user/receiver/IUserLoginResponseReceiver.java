/*
 * Callbacks for a login request: one receives the parsed response, the other the request's error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IUserLoginResponseReceiver {
	void receivedLoginResponse(ServiceResponse<User> response);
	void receivedLoginResponseFail(Throwable e);
}
