/*
 * Checks what signing in sets up besides the session: the RongIM chat client must end up connected
 * under the signed-in user's id. A connect attempt without a session must fail with a toast and
 * leave no RongIM instance. The first login must record a push binding that the server later
 * honours. Each test waits with idleUntil instead of asserting at once, because the connection and
 * the binding complete after launch returns.
 */
package com.bellazo.obnorio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melleno.utils.DateUtil;
import org.obnorio.client.vendor.api.BaiduPushAPI;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;

import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;

import io.rong.imkit.RongIM;

/** What logging in sets up beside the session: the chat connection and the push binding. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndPushAtLoginTest extends ScreenTestBase {

    @Test
    public void loginConnectsTheChatAsTheUser() throws Exception {
        Activity main = launch(signIn("13663000001", "阿明", 1, 1));
        // The chat user id is the login user's numeric id as a string. The poll passes only once
        // RongIM exists and its userId field, read by reflection, equals this string.
        String me = String.valueOf(MainBaseActivity.getLoginUser(main).getId());
        idleUntil("chat connected as the user", () -> RongIM.getInstance() != null
                && me.equals(ReflectionHelpers.getField(RongIM.getInstance(), "userId")));
    }

    @Test
    public void noChatConnectionWithoutASession() {
        // Disconnects a client that an earlier test may have left connected, so that this attempt
        // starts with no chat connection.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
        // LoginActivity is launched with no signed-in user. onSuccess fails the test if connect
        // ever succeeds, so the failure toast is the only accepted outcome.
        new RongYunUtil(launch(LoginActivity.class)) {
            @Override
            public void onSuccess(String userId) {
                throw new AssertionError("connected as " + userId);
            }
        }.connect();
        idleUntil("failure told", () -> "连接聊天服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RongIM.getInstance());
    }

    @Test
    public void firstLoginBindsPushAndTellsTheServerALaterLoginDoesNotBindAgain() throws Exception {
        // The static bind flag is cleared so that the test sees this login's binding and not one
        // recorded by an earlier test.
        MainAplication.setBindBaidu(false); // as in a new process
        Activity main = launch(signIn("13663000002", "阿明", 1, 1));
        User first = MainBaseActivity.getLoginUser(main);
        idleUntil("binding recorded", MainAplication::isBindBaidu);

        // The first user's binding stays on the server, so a push to that user answers ok. The
        // second user logs in with the flag already set, so no binding is made for them and the
        // push to themselves is refused.
        User second = MainBaseActivity.getLoginUser(launch(signIn("13663000003", "小红", 1, 1)));
        assertEquals("ok", pushStatus(second, first));
        assertEquals("对方没有绑定推送", pushStatus(second, second));
    }

    /**
     * If no status key is present, replaceAll would return the whole text unchanged. The assert
     * therefore fails first, with the raw answer as the message. Otherwise the regex keeps only
     * the status value.
     */
    private static String pushStatus(User from, User to) {
        String raw = rawAnswer(r -> new BaiduPushAPI(r).pushMessage(new BaiduPushAPI.BaiduPushMessageBuilder(1,
                DateUtil.nowDate2String(), "有新消息", from.getId(), to.getId())));
        assertTrue(raw, raw.contains("\"status\""));
        return raw.replaceAll(".*\"status\":\"([^\"]*)\".*", "$1");
    }
}
