/*
 * Posts a paged request for the users tied to one bubble id and forwards the decoded reply, or the
 * failure, to the receiver set at construction. The response handler is given this object, and
 * results come back through the overridden dispatch hooks.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.SelectBubbleLikeUsersByIdReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class SelectBubbleLikeUsersByIdApi extends
		AServiceResponseDispatcher<User> {
	private SelectBubbleLikeUsersByIdReceiver receiver;

	public SelectBubbleLikeUsersByIdApi(
			SelectBubbleLikeUsersByIdReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Each int becomes decimal text, so id 7, offset 20 and limit 10 are sent as "7", "20" and
	 * "10", with no range check.
	 */
	public void selectBubbleLikeUsers(int id, int offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("id", id + "");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/ta/selectLikeUsers.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<User> serviceResponse)
			throws Exception {
		receiver.selectBubbleLikeUsersSuccess(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.selectBubbleLikeUsersFail(throwable);
	}

	/**
	 * A new parser is made on every call, and the anonymous TypeToken subclass keeps the full
	 * ServiceResponse<User> type that erasure would drop.
	 */
	@Override
	public IJsonParser<User> getJsonPaser() {
		return new JsonParserGsonImpl<User>(
				new TypeToken<ServiceResponse<User>>() {
				}.getType());
	}
}
