/*
 * Callbacks for creating a restaurant order: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantOrder;

public interface ICreateRestaurantOrderResponseReceiver {

	void receivedCreateRestaurantOrder(ServiceResponse<RestaurantOrder> response);

	void receivedCreateRestaurantOrderFail(Throwable e);

}
