package org.obnorio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
