/*
 * Forwards dispatched school results and failures to an ISchoolResponseReceiver and supplies a
 * parser bound to School.class. No method in this class sends a request; it acts only as a
 * dispatch target.
 */
package org.obnorio.client.user.api;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.user.receiver.ISchoolResponseReceiver;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.School;

public class SchoolAPI extends AServiceResponseDispatcher<School> {

	private ISchoolResponseReceiver receiver;
	/**
	 * The parser is created from the School class object rather than a TypeToken, using
	 * JsonPartserImpl.
	 */
	private IJsonParser<School> paser = new JsonPartserImpl<School>(
			School.class);

	public SchoolAPI(ISchoolResponseReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<School> response)
			throws Exception {
		receiver.receivedSchool(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedSchoolFail(e);
	}

	@Override
	public IJsonParser<School> getJsonPaser() {
		return paser;
	}

}
