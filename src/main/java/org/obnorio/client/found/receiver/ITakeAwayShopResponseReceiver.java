/*
 * Callbacks for take-away shop queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayShop;

public interface ITakeAwayShopResponseReceiver {

	void receivedTakeAwayShop(ServiceResponse<TakeAwayShop> response);
	
	void receivedTakeAwayShopFail(Throwable e);

}
