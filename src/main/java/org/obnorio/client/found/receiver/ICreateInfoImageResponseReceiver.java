/*
 * Callbacks for creating an info image: one for the typed server reply on success, one for the
 * failure's Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public interface ICreateInfoImageResponseReceiver {

	void receivedCreateInfoImageResponse(ServiceResponse<InfoImage> infoImage);
	
	void receivedCreateInfoImageFailResponse(Throwable e);

}
