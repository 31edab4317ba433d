/*
 * Callbacks for loading a school: one receives the parsed response, the other the error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.School;

public interface ISchoolResponseReceiver {
	void receivedSchool(ServiceResponse<School> response);
	void receivedSchoolFail(Throwable e);
}
