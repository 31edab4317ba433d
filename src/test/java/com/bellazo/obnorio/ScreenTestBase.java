package com.bellazo.obnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.obnorio.client.ServerTestBase;
import org.obnorio.client.user.api.UserUpdateAPI;
import org.obnorio.client.user.receiver.IUserUpdateResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.vallatec.xiaolin.R;

/** Screen tests: the backend stand-in, and the app's activities driven as a user would. */
public abstract class ScreenTestBase extends ServerTestBase {

    /** Idles the main looper until the condition holds, 10 s at most. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets background work and the main looper run for the given time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity the intent names, as the system would. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The next activity the screen starts, waiting for it. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil("no activity started from " + from.getClass().getSimpleName(),
                () -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Registers an account with its school and campus, then logs in through the login screen.
     * Returns the intent of the screen the login opened.
     */
    protected Intent signIn(String phone, String nickname, int schoolId, int schoolAreaId) throws Exception {
        registerAndLogin(phone, nickname);
        User change = new User();
        change.setSchoolId(schoolId);
        change.setSchoolAreaId(schoolAreaId);
        AtomicReference<Object> updated = new AtomicReference<>();
        new UserUpdateAPI(new IUserUpdateResponseReceiver() {
            @Override
            public void receivedUserUpdateResponse(ServiceResponse<User> response) {
                updated.set(response);
            }

            @Override
            public void receivedUserUpdateResponseFail(Throwable e) {
                updated.set(e);
            }
        }).update(change);
        idleUntil("no answer to the user update", () -> updated.get() != null);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        return nextStarted(login);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
