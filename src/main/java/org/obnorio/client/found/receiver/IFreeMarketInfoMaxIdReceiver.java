/*
 * Callbacks for the free-market info max id: one for the Integer reply, one for a failure.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;

public interface IFreeMarketInfoMaxIdReceiver {

	void freeMarketInfoMaxIdSuccess(ServiceResponse<Integer> response);

	void freeMarketInfoMaxIdFail(Throwable e);

}
