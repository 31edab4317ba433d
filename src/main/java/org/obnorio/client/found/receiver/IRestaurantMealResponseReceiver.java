/*
 * Callbacks for restaurant meal queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantMeal;

public interface IRestaurantMealResponseReceiver {

	void receivedRestaurantMeal(ServiceResponse<RestaurantMeal> response);

	void receivedRestaurantMealFail(Throwable e);

}
