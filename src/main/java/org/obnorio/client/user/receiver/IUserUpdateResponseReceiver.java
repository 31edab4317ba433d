/*
 * Callbacks for a profile update: one receives the parsed response, the other the request's error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IUserUpdateResponseReceiver {
	void receivedUserUpdateResponse(ServiceResponse<User> response);
	void receivedUserUpdateResponseFail(Throwable e);
}
