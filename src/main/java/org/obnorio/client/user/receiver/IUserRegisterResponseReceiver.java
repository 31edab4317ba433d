/*
 * Callbacks for a registration request: one receives the parsed response, the other the request's
 * error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IUserRegisterResponseReceiver {
	void receivedRegisterResponse(ServiceResponse<User> response);
	void receivedRegisterResponseFail(Throwable e);
}
