/*
 * Callback pair for coupon results: a parsed Coupon ServiceResponse on success, otherwise the
 * failure Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Coupon;

public interface ICouponResponseReceiver {

	void receivedCouponResponse(ServiceResponse<Coupon> serviceResponse);
	void receivedCouponFailResponse(Throwable throwable);
}
