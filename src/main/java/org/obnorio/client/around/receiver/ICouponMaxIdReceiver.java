/*
 * Callback pair for a coupon max id: an Integer ServiceResponse, or the Throwable.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;

public interface ICouponMaxIdReceiver {

	void couponMaxIdSuccess(ServiceResponse<Integer> serviceResponse);
	void couponMaxIdFail(Throwable throwable);
}
