/*
 * Callback pair for receiving a VIP item: a parsed VipItem ServiceResponse on success, otherwise
 * the Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public interface IReceiveVipItemResponseReceiver {

	void receivedVipItemResponse(ServiceResponse<VipItem> serviceResponse);
	void receivedVipItemFailResponse(Throwable throwable);
}
