/*
 * Callbacks for saving an info image: one for the typed reply, one for the failure's Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public interface ISaveInfoImageReceiver {

	void saveInfoImageSuccess(ServiceResponse<InfoImage> infoImages);
	
	void saveInfoImageFail(Throwable e);
	
}
