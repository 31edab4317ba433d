/*
 * Adapts loopj's callbacks to a JSON receiver: a success decodes the body as UTF-8 text and passes
 * it on, and a failure passes the error straight through.
 */
package org.obnorio.client.http.requestor;


import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class JsonAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	private IJsonResponseReceiver receiver;

	public JsonAsyncHttpResponseHandler(IJsonResponseReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A null body is passed on as null. An exception thrown by the receiver while handling
			// the text is sent to getFail, so one response can reach both methods.
			receiver.getResponse(responseBody == null ? null : new String(responseBody, "UTF-8"));
		} catch (Exception e) {
			receiver.getFail(e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		receiver.getFail(error);
	}
}
