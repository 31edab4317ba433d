/*
 * Callbacks for updating an info: one for the typed server reply, one for the failure's Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public interface IUpdateInfoResponseReceiver {

	void receivedUpdateInfoResponse(ServiceResponse<Info> response);
	
	void receivedUpdateInfoFailResponse(Throwable e);

}
