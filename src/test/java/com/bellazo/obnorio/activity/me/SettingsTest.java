/*
 * Drives the settings screen, reached from the me tab of the main screen. One test walks the
 * sub-screens. It checks that the message-remind checkbox survives a relaunch, that the update
 * check shows nothing, that share builds a chooser around the share text, and that feedback opens
 * a conversation. The other test checks logout: the negative answer keeps the session. The
 * positive answer clears it locally, starts login in a new cleared task, and the server then
 * reports no logged-in user. Each test signs in with its own phone number.
 */
package com.bellazo.obnorio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MessageRemindActivity;
import com.bellazo.obnorio.activity.news.MyConversationActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.loopj.android.http.RequestParams;
import com.vallatec.xiaolin.R;

/** Settings, reached from the me tab, and logging out there. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTestBase {

    /** Signs in and opens the me tab of the main screen. */
    private Activity meTab(String phone) throws Exception {
        // signIn yields the intent of the main screen, which is launched here. tab4 is the me tab.
        // Its views exist only after the click is handled, hence the wait for me_set.
        Activity main = launch(signIn(phone, "阿明", 1, 1));
        main.findViewById(R.id.tab4).performClick();
        idleUntil("me tab", () -> main.findViewById(R.id.me_set) != null);
        return main;
    }

    @Test
    public void settingsScreensShareAndFeedback() throws Exception {
        Activity main = meTab("13662000001");
        Activity settings = open(main, R.id.me_set);
        assertTrue(settings instanceof SettingActivity);

        Activity remind = open(settings, R.id.me_msg_remind);
        assertTrue(remind instanceof MessageRemindActivity);
        assertTrue(((CheckBox) remind.findViewById(R.id.msg_remind_sound)).isChecked());
        ((CheckBox) remind.findViewById(R.id.msg_remind_sound)).performClick();
        // Relaunching with the same intent shows the sound box unchecked, so the single click was
        // stored and read back. The fans box, never touched, stays checked.
        Activity again = launch(remind.getIntent());
        assertFalse(((CheckBox) again.findViewById(R.id.msg_remind_sound)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.msg_remind_fans)).isChecked());

        // Parallel arrays: tapping entries[i] must open an instance of screens[i], whose back
        // button finishes it.
        int[] entries = {R.id.me_about, R.id.me_serve_policy};
        Class<?>[] screens = {AboutUs.class, SetServePolicy.class};
        for (int i = 0; i < entries.length; i++) {
            Activity page = open(settings, entries[i]);
            assertEquals(screens[i], page.getClass());
            page.findViewById(R.id.back).performClick();
            assertTrue(page.isFinishing());
        }

        // The latest dialog is captured before the version check. After 100 ms of idling, the same
        // dialog object and no started screen together show that the check displayed nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.me_checknewversion).performClick(); // no new version: nothing shown
        idleFor(100);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertSame(before, ShadowDialog.getLatestDialog());

        settings.findViewById(R.id.me_share).performClick();
        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the intent wrapped by the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_to_friend_content), send.getStringExtra(Intent.EXTRA_TEXT));

        // Feedback is opened from the main screen's me tab, not from settings.
        Activity feedback = open(main, R.id.me_suggest);
        assertTrue(feedback instanceof MyConversationActivity);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndReturnsToLogin() throws Exception {
        Activity settings = open(meTab("13662000002"), R.id.me_set);

        settings.findViewById(R.id.me_login_out).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("笑笑妞的提示", shadowOf(ask).getTitle().toString());
        // The negative button must neither start a screen nor end the session.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 好吧，我再玩会
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(GlobalPersistence.getInstance(settings).isLogin());

        settings.findViewById(R.id.me_login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(settings);
        assertStarted(LoginActivity.class, login);
        // The flags are compared for equality, so login must be started with exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(GlobalPersistence.getInstance(settings).isLogin());
        // A raw request after logout asks the server for the logged-in user. Its "没有登录的用户" answer
        // shows the session ended on the server as well as in GlobalPersistence.
        String later = rawAnswer(r -> HttpAsyncRequestUtil.post("/login/selectLoginUser.do", new RequestParams(),
                new JsonAsyncHttpResponseHandler(r)));
        assertTrue(later, later.contains("没有登录的用户"));
    }
}
