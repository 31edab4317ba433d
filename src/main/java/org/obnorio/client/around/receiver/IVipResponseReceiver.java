/*
 * Callback pair for VIP results: a parsed Vip ServiceResponse on success, otherwise the Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Vip;

public interface IVipResponseReceiver {

	void receivedVipResponse(ServiceResponse<Vip> serviceResponse);
	void receivedVipFailResponse(Throwable throwable);
}
