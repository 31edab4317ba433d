/*
 * Subclasses the User response dispatcher with success and failure hooks that do nothing.
 */
package org.obnorio.client.user.api;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class UserByIdAPI extends AServiceResponseDispatcher<User> {

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response)
			throws Exception {
		
	}

	@Override
	public void doDispatchFail(Throwable e) {
		
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		// Returns null instead of a parser instance.
		return null;
	}
	
}
