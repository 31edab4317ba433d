package com.bellazo.obnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.obnorio.client.ServerTestBase;
import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.user.api.UserUpdateAPI;
import org.obnorio.client.user.receiver.IUserUpdateResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.example.pull_to_refresh_view.PullToRefreshView;
import com.vallatec.xiaolin.R;

/** Screen tests: the backend stand-in, and the app's activities driven as a user would. */
public abstract class ScreenTestBase extends ServerTestBase {

    /** PersistenceManager keeps its first Context in a static: each test starts afresh, as a new process would. */
    @Before
    public void forgetPersistenceManager() {
        ReflectionHelpers.setStaticField(PersistenceManager.class, "instance", null);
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
        update(change);
        return nextStarted(typeLogin(phone, PASSWORD));
    }

    /** Changes the logged-in user through the app's API class and waits for the server's answer. */
    protected static void update(User change) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new UserUpdateAPI(new IUserUpdateResponseReceiver() {
            @Override
            public void receivedUserUpdateResponse(ServiceResponse<User> response) {
                answer.set(response);
            }

            @Override
            public void receivedUserUpdateResponseFail(Throwable e) {
                answer.set(e);
            }
        }).update(change);
        idleUntil("no answer to the update", () -> answer.get() instanceof ServiceResponse);
    }

    /** Types phone and password into a new login screen and taps the login button. */
    protected static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        setText(login, R.id.edit_username, phone);
        setText(login, R.id.edit_password, password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    protected static void setText(Activity screen, int editTextId, String text) {
        ((EditText) screen.findViewById(editTextId)).setText(text);
    }

    /** Taps the view and starts the activity that tap opened. */
    protected static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return launch(nextStarted(from));
    }

    protected static void pullDown(Activity screen) {
        ((PullToRefreshView) screen.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
    }

    protected static void pullUp(PullToRefreshView.OnFooterRefreshListener screen) {
        screen.onFooterRefresh((PullToRefreshView) ((Activity) screen).findViewById(R.id.main_pull_refresh_view));
    }

    /** Presses and releases the back key, as the system delivers it. */
    protected static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** On the school screen: types the text and taps the first school listed; returns what that opened. */
    protected static Intent pickSchool(Activity school, String typed) {
        setText(school, R.id.edittext_choiceSchool, typed);
        ListView list = (ListView) school.findViewById(R.id.choiceschool_listview);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        return nextStarted(school);
    }

    /** On the campus screen: waits for the campus list, taps a row; returns what that opened. */
    protected static Intent pickCampus(Activity campus, int position) {
        ListView list = (ListView) campus.findViewById(R.id.listView_choiceschooolliving);
        idleUntil("no campus list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        return nextStarted(campus);
    }

    /** Makes a call with a receiver that keeps the raw answer (no status interceptor), and waits for it. */
    protected static String rawAnswer(java.util.function.Consumer<IJsonResponseReceiver> call) {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new IJsonResponseReceiver() {
            @Override
            public void getResponse(String response) {
                got.set(response);
            }

            @Override
            public void getFail(Throwable e) {
                got.set(e);
            }
        });
        idleUntil("no answer from the server", () -> got.get() != null);
        return String.valueOf(got.get());
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
