/*
 * Callbacks for info image queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public interface IInfoImageResponseReceiver {
	
	void receivedInfoImageResponse(ServiceResponse<InfoImage> infoImages);

	void receivedInfoImageFailResponse(Throwable e);

}
