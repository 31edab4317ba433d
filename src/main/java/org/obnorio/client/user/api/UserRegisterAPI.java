/*
 * Registers a new account by posting profile fields and a code to the register endpoint, then
 * reports the outcome to an IUserRegisterResponseReceiver. This object serves as the handler's
 * callback target, and its hooks forward success or failure. getJsonPaser supplies the Gson parser
 * for ServiceResponse of User.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.IUserRegisterResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class UserRegisterAPI extends AServiceResponseDispatcher<User> {
	private IUserRegisterResponseReceiver receiver;
	/**
	 * Built from a TypeToken subclass so that Gson knows the User argument of ServiceResponse at
	 * runtime.
	 */
	private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {}.getType());

	public UserRegisterAPI(IUserRegisterResponseReceiver receiver) {
		this.receiver = receiver;
	}

	public void register(String username, String password, String nickname, int gender, String photoUrl, String code) {
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("password", password);
		params.add("nickname", nickname);
		// gender is the only int field and is sent as its decimal string, so 1 becomes "1".
		params.add("gender", gender + "");
		params.add("photoUrl", photoUrl);
		params.add("code", code);
		HttpAsyncRequestUtil.post("/login/register.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.receivedRegisterResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedRegisterResponseFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		return parser;
	}
}
