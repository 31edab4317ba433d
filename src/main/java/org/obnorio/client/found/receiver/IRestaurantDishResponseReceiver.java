/*
 * Callbacks for restaurant dish queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantDish;

public interface IRestaurantDishResponseReceiver {

	void receivedRestaurantDish(ServiceResponse<RestaurantDish> response);
	
	void receivedRestaurantDishFail(Throwable e);

}
