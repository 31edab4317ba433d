/*
 * Callbacks for a password reset: one receives the parsed response, the other the error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface IResetPasswordReceiver {
	void resetPasswordSuccess(ServiceResponse<User> response);
	void resetPasswordFail(Throwable e);
}
