/*
 * Callback pair for deleting a coupon item: a CouponItem ServiceResponse on success, the Throwable
 * on failure.
 */
package org.obnorio.client.around.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;

public interface IDeleteCouponItemReceiver {

	void deleteCouponItemSuccess(ServiceResponse<CouponItem> serviceResponse);
	void deleteCouponItemFail(Throwable throwable);
}
