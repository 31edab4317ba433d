/*
 * Callback pair for deleting a VIP item: a VipItem ServiceResponse, or the failure Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;

public interface IDeleteVipItemReceiver {

	void deleteVipItemSuccess(ServiceResponse<VipItem> serviceResponse);
	void deleteVipItemFail(Throwable throwable);
}
