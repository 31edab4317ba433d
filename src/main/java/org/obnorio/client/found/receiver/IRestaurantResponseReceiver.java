/*
 * Callbacks for restaurant queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.Restaurant;

public interface IRestaurantResponseReceiver {

	void receivedRestaurant(ServiceResponse<Restaurant> response);
	
	void receivedRestaurantFail(Throwable e);

}
