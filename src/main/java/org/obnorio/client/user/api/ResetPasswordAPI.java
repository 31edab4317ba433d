/*
 * Sends a username, a new password and a code to the reset-password endpoint and forwards the
 * outcome to an IResetPasswordReceiver. The handler is handed this object as its callback target,
 * and the success and failure hooks pass the result on unchanged. getJsonPaser exposes a parser
 * typed for ServiceResponse of User.
 */
package org.obnorio.client.user.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.user.receiver.IResetPasswordReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class ResetPasswordAPI extends AServiceResponseDispatcher<User> {
    private IResetPasswordReceiver receiver;
    /**
     * Built from a TypeToken subclass so Gson sees ServiceResponse<User> with its type argument
     * intact.
     */
    private IJsonParser<User> parser = new JsonParserGsonImpl<>(new TypeToken<ServiceResponse<User>>() {	}.getType());

    public ResetPasswordAPI(IResetPasswordReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Sends the three values as form fields named username, password and code.
     */
    public void resetPassword(String username, String password, String code) {
        RequestParams params = new RequestParams();
        params.add("username", username);
        params.add("password", password);
        params.add("code", code);
        HttpAsyncRequestUtil.post("/login/resetPassword.do", params,
                new JsonAsyncHttpResponseHandler(this));
    }

    @Override
    public void doDispatchSuccess(ServiceResponse<User> response) throws Exception {
        receiver.resetPasswordSuccess(response);
    }

    @Override
    public void doDispatchFail(Throwable e) {
        receiver.resetPasswordFail(e);
    }

    @Override
    public IJsonParser<User> getJsonPaser() {
        return parser;
    }
}
