/*
 * Callback pair for coupon item results: a parsed CouponItem ServiceResponse on success, otherwise
 * the Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public interface ICouponItemReceiver {

	void couponItemResponse(ServiceResponse<CouponItem> serviceResponse);
	void couponItemFailResponse(Throwable throwable);
}
