/*
 * Callback pair for receiving a coupon item: a parsed CouponItem ServiceResponse on success, the
 * Throwable otherwise.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public interface IReceiveCouponItemResponseReceiver {

	void receivedCouponItemResponse(ServiceResponse<CouponItem> serviceResponse);
	void receivedCouponItemFailResponse(Throwable throwable);
}
