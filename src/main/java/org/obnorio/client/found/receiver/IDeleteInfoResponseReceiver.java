/*
 * Callbacks for deleting an info: one for the typed server reply, one for the failure's Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public interface IDeleteInfoResponseReceiver {

	void receivedDeleteInfoResponse(ServiceResponse<Info> response);
	
	void receivedDeleteInfoFailResponse(Throwable e);

}
