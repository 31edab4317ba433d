/*
 * Callbacks for the part-time job max id: one for the Integer reply, one for a failure.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;

public interface IParttimeJobMaxIdReceiver {

	void parttimeJobMaxIdSuccess(ServiceResponse<Integer> response);

	void parttimeJobMaxIdFail(Throwable e);

}
