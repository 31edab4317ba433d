/*
 * Posts a user's changed profile fields to "/login/updateUser.do" and routes the answer back. This
 * object is itself the receiver given to the JSON response handler. It supplies a Gson parser for
 * ServiceResponse<User> and forwards success and failure to the receiver it was built with.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.IUserUpdateResponseReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class UserUpdateAPI extends AServiceResponseDispatcher<User> {
	private IUserUpdateResponseReceiver receiver;
	/**
	 * The anonymous TypeToken subclass keeps the full generic type, so Gson builds User objects
	 * instead of untyped maps; the parser is created once and reused.
	 */
	private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {}.getType());

	public UserUpdateAPI(IUserUpdateResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * 更新当前登录用户的资料，只提交不为null的字段
	 */
	public void update(User user) {
		RequestParams params = new RequestParams();
		// A null getter leaves that name out of the request entirely.
		addNotNull(params, "nickname", user.getNickname());
		addNotNull(params, "signature", user.getSignature());
		addNotNull(params, "gender", user.getGender());
		addNotNull(params, "photoUrl", user.getPhotoUrl());
		addNotNull(params, "schoolId", user.getSchoolId());
		addNotNull(params, "schoolAreaId", user.getSchoolAreaId());
		addNotNull(params, "city", user.getCity());
		addNotNull(params, "loveStatus", user.getLoveStatus());
		addNotNull(params, "gotoSchoolYear", user.getGotoSchoolYear());
		addNotNull(params, "department", user.getDepartment());
		// Passing this makes this object the handler's receiver.
		HttpAsyncRequestUtil.post("/login/updateUser.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	private static void addNotNull(RequestParams params, String name, Object value) {
		if (value != null) {
			// Concatenating with "" uses toString; for example, an Integer 3 is sent as "3".
			params.add(name, value + "");
		}
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
		receiver.receivedUserUpdateResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable e) {
		receiver.receivedUserUpdateResponseFail(e);
	}

	@Override
	public IJsonParser<User> getJsonPaser() {
		return parser;
	}
}
