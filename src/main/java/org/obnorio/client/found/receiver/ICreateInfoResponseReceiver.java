/*
 * Callbacks for creating an info: one for the typed reply on success, one for the failure.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public interface ICreateInfoResponseReceiver {

	void receivedCreateInfoResponse(ServiceResponse<Info> info);
	
	void receivedCreateInfoFailResponse(Throwable e);

}
