/*
 * Callbacks for well-goods queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.WellGoods;

public interface IWellGoodsResponseReceiver {

	void receivedWellGoods(ServiceResponse<WellGoods> response);

	void receivedWellGoodsFail(Throwable e);

}
