/*
 * Posts a phone number to the verification-code endpoint.
 */
package org.obnorio.client.user.api;

import com.loopj.android.http.RequestParams;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;

public class QueryCodeApi {
	private IJsonResponseReceiver receiver;

	public QueryCodeApi(IJsonResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void queryCode(String phoneNumber) {
		RequestParams params = new RequestParams();
		params.add("phoneNumber", phoneNumber);
		// The receiver goes straight to the handler, so no dispatcher hooks or typed parser sit
		// between this request and its receiver.
		HttpAsyncRequestUtil.post("/login/queryVerficationCode.do", params,
				new JsonAsyncHttpResponseHandler(receiver));
	}
}
