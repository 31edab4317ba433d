/*
 * Posts a username to the check-username endpoint and routes the outcome to an
 * ICheckUsernameResponseReceiver. The request handler is given this object as its callback target.
 * The dispatch hooks below forward success or failure to the receiver unchanged, and getJsonPaser
 * supplies the Gson parser bound to ServiceResponse of User.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.ICheckUsernameResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class CheckUsernameAPI extends AServiceResponseDispatcher<User> {

	private ICheckUsernameResponseReceiver receiver;
	/**
	 * The anonymous TypeToken subclass keeps the full generic type ServiceResponse<User> at
	 * runtime, which a plain class literal would lose to erasure.
	 */
	private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {	}.getType());

	public CheckUsernameAPI(ICheckUsernameResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void checkUsername(String username) {
		RequestParams params = new RequestParams();
		params.add("username", username);
		HttpAsyncRequestUtil.post("/login/checkUsername.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.receivedCheckUsernameResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedCheckUsernameResponseFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		return parser;
	}
}
