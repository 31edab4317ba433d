/*
 * Fetches one user by numeric id and passes the result to an ISelectUserByIdReceiver. The request
 * is posted with this object as the handler's callback target. The hooks forward success or
 * failure, and getJsonPaser returns the Gson parser for ServiceResponse of User.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.ISelectUserByIdReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class SelectUserByIdApi extends AServiceResponseDispatcher<User> {
    private ISelectUserByIdReceiver receiver;
    /**
     * The type comes from an anonymous TypeToken so the generic argument User survives erasure.
     */
    private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {	}.getType());

    public SelectUserByIdApi(ISelectUserByIdReceiver receiver) {
        this.receiver = receiver;
    }

    public void selectUserById(int userId) {
        RequestParams params = new RequestParams();
        // The id is sent as a decimal string, so userId 42 becomes the form field userId=42.
        params.add("userId", userId + "");
        HttpAsyncRequestUtil.post("/login/selectUserById.do", params,
                new JsonAsyncHttpResponseHandler(this));
    }

    @Override
    public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
        receiver.selectUserByIdSuccess(response);
    }

    @Override
    public void doDispatchFail(Throwable e) {
        receiver.selectUserByIdFail(e);
    }

    @Override
    public IJsonParser<User> getJsonPaser() {
        return parser;
    }
}
