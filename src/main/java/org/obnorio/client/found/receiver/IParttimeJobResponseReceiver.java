/*
 * Callbacks for part-time job queries: one for the typed server reply, one for the failure's
 * Throwable.
 */
package org.obnorio.client.found.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.job.entity.ParttimeJob;

public interface IParttimeJobResponseReceiver {

	void receivedParttimeJobResponse(ServiceResponse<ParttimeJob> response);
	
	void receivedParttimeJobFailResponse(Throwable e);

}
