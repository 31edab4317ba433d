/*
 * Callback pair for a VIP max id: an Integer ServiceResponse, or the Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;

public interface IVipMaxIdReceiver {

	void vipMaxIdSuccess(ServiceResponse<Integer> serviceResponse);
	void vipMaxIdFail(Throwable throwable);
}
