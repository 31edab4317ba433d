/*
 * Callbacks for a raw JSON reply string, whose handling may throw, and for a request failure.
 */
package org.obnorio.client.http.requestor;

public interface IJsonResponseReceiver {

	void getResponse(String response) throws Exception;

	void getFail(Throwable e);

}
