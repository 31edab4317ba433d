/*
 * Callbacks for the well-goods max id: one for the Integer reply, one for a failure.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;

public interface IWellGoodsMaxIdReceiver {

	void getWellGoodsMaxIdSuccess(ServiceResponse<Integer> response);

	void getWellGoodsMaxIdFail(Throwable e);

}
