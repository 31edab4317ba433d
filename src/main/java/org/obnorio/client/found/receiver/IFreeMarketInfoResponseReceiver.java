/*
 * Callbacks for free-market info queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;

public interface IFreeMarketInfoResponseReceiver {

	void receivedFreeMarketInfo(ServiceResponse<Info> response);

	void receivedFreeMarketInfoFail(Throwable e);

}
