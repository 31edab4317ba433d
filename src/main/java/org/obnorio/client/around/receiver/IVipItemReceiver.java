/*
 * Callback pair for VIP item results: a parsed VipItem ServiceResponse on success, the Throwable
 * on failure.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public interface IVipItemReceiver {

	void vipItemResponse(ServiceResponse<VipItem> serviceResponse);
	void vipItemFailResponse(Throwable throwable);
}
