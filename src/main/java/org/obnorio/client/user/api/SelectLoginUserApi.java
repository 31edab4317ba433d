/*
 * Posts to the select-login-user endpoint and delivers the result to an ISelectLoginUserReceiver.
 * This object serves as both the handler's callback target and the parser source. Its hooks pass
 * success or failure through unchanged.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.ISelectLoginUserReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class SelectLoginUserApi extends AServiceResponseDispatcher<User> {
	private ISelectLoginUserReceiver receiver;
	/**
	 * A TypeToken subclass carries ServiceResponse<User> with its type argument, which erasure
	 * would otherwise drop.
	 */
	private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {	}.getType());

	public SelectLoginUserApi(ISelectLoginUserReceiver receiver) {
		this.receiver = receiver;
	}

	public void selectLoginUser() {
		// No form fields are added, so this method sends no user identifier with the request.
		RequestParams params = new RequestParams();
		HttpAsyncRequestUtil.post("/login/selectLoginUser.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.selectLoginUserSuccess(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.selectLoginUserFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		return parser;
	}
}
