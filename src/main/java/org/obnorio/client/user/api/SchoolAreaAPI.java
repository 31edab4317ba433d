/*
 * Requests a page of school areas for one school and forwards the result to an
 * ISchoolAreaResponseReceiver. getShcoolAreaList posts the request with this object as the
 * handler's callback target. The hooks relay success or failure, and getJsonPaser returns a parser
 * bound to SchoolArea.class.
 */
package org.obnorio.client.user.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.ISchoolAreaResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.SchoolArea;

public class SchoolAreaAPI extends AServiceResponseDispatcher<SchoolArea> {

	private ISchoolAreaResponseReceiver receiver;
	private IJsonParser<SchoolArea> paser = new JsonPartserImpl<SchoolArea>(SchoolArea.class);
	
	public SchoolAreaAPI(ISchoolAreaResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Each int is sent as its decimal string, so schoolId 7, offset 20 and limit 10 become "7",
	 * "20" and "10"; the values are passed on exactly as given.
	 */
	public void getShcoolAreaList(int schoolId, int offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("schoolId", schoolId + "");
		params.add("offset", offset + "");
		params.add("limit", limit + "");
		HttpAsyncRequestUtil.post("/visitor/schoolAreaList.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<SchoolArea> response)
			throws Exception {
		receiver.receivedSchoolArea(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedSchoolAreaFail(e);
	}

	@Override
	public IJsonParser<SchoolArea> getJsonPaser() {
		return paser;
	}

}
