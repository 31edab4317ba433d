/*
 * Callbacks for take-away dish queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayDish;

public interface ITakeAwayDishResponseReceiver {

	void receivedTakeAwayDish(ServiceResponse<TakeAwayDish> response);
	
	void receivedTakeAwayDishFail(Throwable e);

}
