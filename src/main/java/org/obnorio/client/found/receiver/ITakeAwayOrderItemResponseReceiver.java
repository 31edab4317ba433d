/*
 * Callbacks for take-away order item queries: one for the typed server reply, one for the
 * failure's Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayOrderItem;

public interface ITakeAwayOrderItemResponseReceiver {

	void receivedTakeAwayOrderItem(ServiceResponse<TakeAwayOrderItem> response);

	void receivedTakeAwayOrderItemFail(Throwable e);

}
