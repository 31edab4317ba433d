/*
 * Callbacks for a username check: one receives the parsed response, the other receives the
 * request's error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface ICheckUsernameResponseReceiver {
	void receivedCheckUsernameResponse(ServiceResponse<User> response);
	void receivedCheckUsernameResponseFail(Throwable e);
}
