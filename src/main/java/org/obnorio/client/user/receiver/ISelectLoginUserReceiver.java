/*
 * Callbacks for selecting the logged-in user: one receives the parsed response, the other the
 * error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface ISelectLoginUserReceiver {
	void selectLoginUserSuccess(ServiceResponse<User> response);
	void selectLoginUserFail(Throwable e);
}
