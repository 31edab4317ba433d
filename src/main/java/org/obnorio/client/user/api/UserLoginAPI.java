/*
 * Posts a username and password to the login endpoint and hands the outcome to an
 * IUserLoginResponseReceiver. This object is passed to the handler as its callback target, and its
 * hooks relay success or failure. getJsonPaser returns a Gson parser for ServiceResponse of User.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.IUserLoginResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class UserLoginAPI extends AServiceResponseDispatcher<User> {
	private IUserLoginResponseReceiver receiver;
	/**
	 * The anonymous TypeToken subclass lets Gson keep the User type argument inside
	 * ServiceResponse at runtime.
	 */
	private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {	}.getType());

	public UserLoginAPI(IUserLoginResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void login(String username, String password) {
		RequestParams params = new RequestParams();
		// The credentials travel as ordinary form fields named username and password in the POST
		// body.
		params.add("username", username);
		params.add("password", password);
		HttpAsyncRequestUtil.post("/login/login.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.receivedLoginResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedLoginResponseFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		return parser;
	}
}
