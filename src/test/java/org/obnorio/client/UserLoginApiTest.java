/*
 * Checks login against the server that ServerTestBase starts. The user returned must have an id
 * and carry the phone and nickname it registered with. An Answer must still get its reply when a
 * garbage collection runs before the main looper is idled.
 */
package org.obnorio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melleno.utils.StringUtil;
import org.obnorio.client.user.api.UserLoginAPI;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginApiTest extends ServerTestBase {

    @Test
    public void loginAfterRegisterAnswersOkWithTheUser() throws Exception {
        User user = registerAndLogin("13800138000", "小明");

        assertNotNull(user.getId());
        assertEquals("13800138000", user.getUsername());
        assertEquals("小明", user.getNickname());
    }

    /** loopj holds an answer's handler weakly: a collection before the main looper runs must not lose it. */
    @Test
    public void answerSurvivesAGarbageCollectionBeforeItIsHandled() throws Exception {
        registerAndLogin("13800138001", "小红");
        Answer loggedIn = new Answer();
        new UserLoginAPI(loggedIn).login("13800138001", StringUtil.md5(PASSWORD));
        // The one-second sleep lets the reply arrive before the collection while the main looper
        // has not yet handled it.
        sleep(1000);
        System.gc();

        assertEquals("ok", loggedIn.response().getStatus());
    }
}
