/*
 * Base for the client API tests. Before each test it starts a BackendServer with port argument 0
 * and puts its base URL in the obnorio.server system property; after the test it clears the
 * property and stops the server. Users are registered and logged in through the app's own API
 * classes. Every reply lands in an Answer, a receiver that keeps the callback's argument and lets
 * the test idle the Robolectric main looper until that argument arrives.
 */
package org.obnorio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.melleno.utils.StringUtil;
import org.obnorio.client.around.receiver.IDeleteVipItemReceiver;
import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.client.found.receiver.ICreateRestaurantOrderResponseReceiver;
import org.obnorio.client.found.receiver.ITakeAwayOrderItemResponseReceiver;
import org.obnorio.client.found.receiver.ITakeAwayOrderResponseReceiver;
import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.news.receiver.IBindBaiduResponseReceiver;
import org.obnorio.client.news.receiver.IChatMessageResponseReceiver;
import org.obnorio.client.news.receiver.ISendMessageResponseReceiver;
import org.obnorio.client.user.api.QueryCodeApi;
import org.obnorio.client.user.api.UserLoginAPI;
import org.obnorio.client.user.api.UserRegisterAPI;
import org.obnorio.client.user.receiver.IUserLoginResponseReceiver;
import org.obnorio.client.user.receiver.IUserRegisterResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.VipItem;
import org.obnorio.found.food.entity.RestaurantOrder;
import org.obnorio.found.food.entity.TakeAwayOrder;
import org.obnorio.found.food.entity.TakeAwayOrderItem;
import org.obnorio.news.entity.ChatMessage;
import org.obnorio.news.entity.CloudPush;
import org.obnorio.server.BackendServer;
import org.obnorio.user.entity.User;

import android.os.Looper;

/** Starts the backend stand-in on a free port and points the app at it (obnorio.server). */
public abstract class ServerTestBase {

    /**
     * One password shared by every test user. It goes through StringUtil.md5 at both register and
     * login, so both calls send the same value.
     */
    protected static final String PASSWORD = "secret1";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("obnorio.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test sees the address of a
        // server that is no longer running.
        System.clearProperty("obnorio.server");
        server.stop();
    }

    /** Registers a user with the code texted to the phone and logs in as it, through the app's API classes. */
    protected User registerAndLogin(String phone, String nickname) throws Exception {
        Answer texted = new Answer();
        new QueryCodeApi(texted).queryCode(phone);
        // raw() waits for the code request to finish, so the server has recorded a code before
        // lastCode reads it. The reply text itself is unused.
        texted.raw();
        Answer registered = new Answer();
        // The register arguments are the phone, the hashed password, the nickname, 0, null, and
        // the code the server recorded for this phone.
        new UserRegisterAPI(registered).register(phone, StringUtil.md5(PASSWORD), nickname, 0, null, server.lastCode(phone));
        assertEquals("ok", registered.response().getStatus());
        return login(phone);
    }

    /**
     * Returns the first user in the reply. The assert fails the test on any status other than ok.
     */
    protected User login(String phone) throws Exception {
        Answer loggedIn = new Answer();
        new UserLoginAPI(loggedIn).login(phone, StringUtil.md5(PASSWORD));
        ServiceResponse<User> response = loggedIn.response();
        assertEquals("ok", response.getStatus());
        return response.getResults().get(0);
    }

    /** Idles the main looper until the condition holds, 30 s at most. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline is 30000 ms. The condition is checked before each idle, so a condition that
        // already holds costs no wait.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where replies are delivered. The 10 ms
            // sleep then gives network work time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with the given
        // message instead of returning silently.
        assertTrue(what, condition.getAsBoolean());
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the sleep simply ends early.
            Thread.currentThread().interrupt();
        }
    }

    /** A receiver for the calls under test: keeps what the dispatcher hands it. */
    protected static class Answer implements IUserRegisterResponseReceiver, IUserLoginResponseReceiver,
            ITakeAwayOrderResponseReceiver, ITakeAwayOrderItemResponseReceiver,
            ICreateRestaurantOrderResponseReceiver, IReceiveVipItemResponseReceiver, IDeleteVipItemReceiver,
            IChatMessageResponseReceiver, ISendMessageResponseReceiver, IBindBaiduResponseReceiver,
            IJsonResponseReceiver {

        /**
         * Null means no answer yet. A later callback overwrites an earlier one, and once a value
         * is set, await returns it at once, so each Answer suits a single call.
         */
        private final AtomicReference<Object> got = new AtomicReference<>();

        /** Idles the main looper (loopj posts its callbacks there) until the answer came, 30 s at most. */
        private Object await() {
            idleUntil("no answer from the server", () -> got.get() != null);
            // A stored Throwable comes from one of the failure callbacks. It is rethrown as an
            // AssertionError with the Throwable as its cause.
            if (got.get() instanceof Throwable) {
                throw new AssertionError("request failed", (Throwable) got.get());
            }
            return got.get();
        }

        /**
         * Unchecked cast: the caller's T must match the callback that fired, or a
         * ClassCastException appears later, where a result is used.
         */
        @SuppressWarnings("unchecked")
        <T> ServiceResponse<T> response() {
            return (ServiceResponse<T>) await();
        }

        /**
         * Only for calls that answer through getResponse. If a ServiceResponse was stored, this
         * cast throws.
         */
        String raw() {
            return (String) await();
        }

        /**
         * Each success and failure pair stores its argument in the same way, which lets one Answer
         * class serve every API listed above.
         */
        @Override public void receivedRegisterResponse(ServiceResponse<User> r) { got.set(r); }
        @Override public void receivedRegisterResponseFail(Throwable e) { got.set(e); }
        @Override public void receivedLoginResponse(ServiceResponse<User> r) { got.set(r); }
        @Override public void receivedLoginResponseFail(Throwable e) { got.set(e); }
        @Override public void receivedTakeAwayOrder(ServiceResponse<TakeAwayOrder> r) { got.set(r); }
        @Override public void receivedTakeAwayOrderFail(Throwable e) { got.set(e); }
        @Override public void receivedTakeAwayOrderItem(ServiceResponse<TakeAwayOrderItem> r) { got.set(r); }
        @Override public void receivedTakeAwayOrderItemFail(Throwable e) { got.set(e); }
        @Override public void receivedCreateRestaurantOrder(ServiceResponse<RestaurantOrder> r) { got.set(r); }
        @Override public void receivedCreateRestaurantOrderFail(Throwable e) { got.set(e); }
        @Override public void receivedVipItemResponse(ServiceResponse<VipItem> r) { got.set(r); }
        @Override public void receivedVipItemFailResponse(Throwable e) { got.set(e); }
        @Override public void deleteVipItemSuccess(ServiceResponse<VipItem> r) { got.set(r); }
        @Override public void deleteVipItemFail(Throwable e) { got.set(e); }
        @Override public void receivedChatMessage(ServiceResponse<ChatMessage> r) { got.set(r); }
        @Override public void receivedChatMessageFail(Throwable e) { got.set(e); }
        @Override public void receiveSendChatMessage(ServiceResponse<ChatMessage> r) { got.set(r); }
        @Override public void receiveSendChatMessageFail(Throwable e) { got.set(e); }
        @Override public void receivedCloudPush(ServiceResponse<CloudPush> r) { got.set(r); }
        @Override public void receivedCloudPushFail(Throwable e) { got.set(e); }
        @Override public void getResponse(String response) { got.set(response); }
        @Override public void getFail(Throwable e) { got.set(e); }
    }
}
