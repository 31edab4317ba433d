/*
 * Callbacks for loading a school area: one receives the parsed response, the other the error.
 */
package org.obnorio.client.user.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.SchoolArea;

public interface ISchoolAreaResponseReceiver {
	void receivedSchoolArea(ServiceResponse<SchoolArea> response);
	void receivedSchoolAreaFail(Throwable e);
}
