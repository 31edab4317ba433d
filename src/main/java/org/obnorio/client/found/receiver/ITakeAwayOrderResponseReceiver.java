/*
 * Callbacks for take-away order queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayOrder;

public interface ITakeAwayOrderResponseReceiver {

	void receivedTakeAwayOrder(ServiceResponse<TakeAwayOrder> response);

	void receivedTakeAwayOrderFail(Throwable e);

}
