/*
 * Tests the start screen's routing. A first launch goes to the welcome pages, and their start
 * button goes to login and clears the first-start flag, so a later launch goes straight to login.
 * A signed-in user is sent to the main fragment screen.
 */
package com.bellazo.obnorio.activity.start;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends ScreenTestBase {

    @Test
    public void newUserGoesThroughTheWelcomePagesToLoginAndIsNotWelcomedAgain() throws Exception {
        StartActivity start = launch(StartActivity.class);
        Activity welcome = launch(nextStarted(start));
        assertStarted(WelcomePagerActivity.class, welcome.getIntent());

        welcome.findViewById(R.id.welcome_start).performClick();
        assertStarted(LoginActivity.class, nextStarted(welcome));
        // The start button clears the first-start flag, which is why the relaunch below skips the
        // welcome pages.
        assertFalse(GlobalPersistence.getInstance(welcome).getIsStart());

        assertStarted(LoginActivity.class, nextStarted(launch(StartActivity.class)));
    }

    @Test
    public void loggedInUserReachesTheMainScreen() throws Exception {
        // signIn yields the intent it would start, which must already be the main screen. A later
        // start screen launch must route there too.
        assertStarted(MainFragmentActivity.class, signIn("13900000001", "阿明", 1, 1));

        assertStarted(MainFragmentActivity.class, nextStarted(launch(StartActivity.class)));
    }
}
