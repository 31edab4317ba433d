/*
 * Callback pair for a shop lookup: a parsed Shop ServiceResponse on success, the Throwable on
 * failure.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Shop;

public interface IAroundShopReceiver {

	void receivedShopResponse(ServiceResponse<Shop> serviceResponse);
	void receivedShopFailResponse(Throwable throwable);
}
