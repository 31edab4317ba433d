/*
 * Exercises the login screen. A successful login stores the user and the global login state, and
 * it remembers the phone number but not the password. The remembered account can then log in
 * again. A wrong password shows login_fail and leaves the user logged out. Empty fields each get
 * their own toast, and the button depends on the lengths of both fields. The back key leads to the
 * home screen, and a session ended on the server sends the campus screen back to login.
 */
package com.bellazo.obnorio.activity.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.client.user.api.UserLogoutAPI;
import org.obnorio.client.user.receiver.IUserLogoutResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTestBase {

    @Test
    public void loginStoresTheUserAndRemembersTheAccount() throws Exception {
        // The check on schoolAreaId 2 below shows that signIn's last argument is the campus kept
        // on the stored user.
        assertStarted(MainFragmentActivity.class, signIn("13700000001", "小林", 1, 2));

        LoginActivity again = launch(LoginActivity.class);
        User stored = PersistenceManager.getInstance(again).getAppPersistence().get("user", User.class);
        assertEquals(Integer.valueOf(2), stored.getSchoolAreaId());
        assertTrue(GlobalPersistence.getInstance(again).isLogin());
        assertEquals("13700000001", text(again, R.id.edit_username));
        // The whole auto-login store, rendered as a string, must not contain the password
        // anywhere.
        assertFalse(PersistenceManager.getInstance(again).getAutoLoginPersistence().getAll().toString().contains(PASSWORD));
        assertTrue(again.findViewById(R.id.button_login).isEnabled());
        // the remembered account logs in again as it stands
        again.findViewById(R.id.button_login).performClick();
        assertStarted(MainFragmentActivity.class, nextStarted(again));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registerAndLogin("13700000002", "小林");
        LoginActivity login = typeLogin("13700000002", "wrong-password");

        // login_fail is resolved through getString so the comparison follows the app's string
        // resources.
        idleUntil("no login_fail toast",
                () -> login.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may be started, and the global state must still say logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(GlobalPersistence.getInstance(login).isLogin());
    }

    @Test
    public void emptyFieldsAreToldAndTheButtonWaitsForElevenDigitsAndSixCharacters() {
        LoginActivity login = launch(LoginActivity.class);
        View button = login.findViewById(R.id.button_login);
        button.performClick();
        // The username is checked first, so an empty password is reported only once a username is
        // present.
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.edit_username, "13700000003");
        button.performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

        // Five password characters keep the button disabled and six enable it; dropping the
        // username to ten digits disables it again.
        setText(login, R.id.edit_password, "12345");
        assertFalse(button.isEnabled());
        setText(login, R.id.edit_password, "123456");
        assertTrue(button.isEnabled());
        setText(login, R.id.edit_username, "1370000000");
        assertFalse(button.isEnabled());
    }

    @Test
    public void backKeyAsksBeforeLeavingAndKeepsTheScreenOpen() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        pressBack(login);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(login.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button does not finish the screen; it starts a home-category intent, which
        // sends the user to the launcher.
        assertTrue(nextStarted(login).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void answerWithoutSessionBringsUpTheLoginScreen() throws Exception {
        signIn("13700000004", "小林", 1, 1);
        // The logout is sent straight to the server through the API, so the app still holds the
        // user while its session is gone.
        AtomicBoolean loggedOut = new AtomicBoolean();
        new UserLogoutAPI(new IUserLogoutResponseReceiver() {
            @Override
            public void receivedLogoutResponse(ServiceResponse<User> response) {
                loggedOut.set(true);
            }

            @Override
            public void receivedLogoutResponseFail(Throwable e) {
            }
        }).logout();
        idleUntil("no logout answer", loggedOut::get);

        // the stored user still has a school, so the campus screen lists it and asks the server to save the choice
        Activity campus = launch(ChoiceSchoolAreaActivity.class);
        // The campus save is answered without a session, and the screen reacts by starting login.
        assertStarted(LoginActivity.class, pickCampus(campus, 1));
        User stored = PersistenceManager.getInstance(campus).getAppPersistence().get("user", User.class);
        // The stored user keeps campus 1, the value given to signIn, because the failed save
        // changed nothing locally.
        assertEquals(Integer.valueOf(1), stored.getSchoolAreaId());
    }
}
