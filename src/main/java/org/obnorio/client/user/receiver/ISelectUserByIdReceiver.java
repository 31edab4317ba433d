/*
 * Callbacks for looking up a user by id: one receives the parsed response, the other the error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface ISelectUserByIdReceiver {
	void selectUserByIdSuccess(ServiceResponse<User> response);
	void selectUserByIdFail(Throwable e);
}
