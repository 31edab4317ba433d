/*
 * Callbacks for creating a take-away order: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayOrder;

public interface ICreateTakeAwayOrderResponseReceiver {

	void receivedCreateTakeAwayOrder(ServiceResponse<TakeAwayOrder> response);

	void receivedCreateTakeAwayOrderFail(Throwable e);

}
