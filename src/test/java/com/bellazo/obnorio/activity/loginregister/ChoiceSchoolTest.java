/*
 * Covers choosing a school and then a campus, first as a visitor and then as a logged-in user. A
 * visitor's choice goes into the visitor persistence, and later visits go straight to the main
 * screen. The chat, me and around-school entry points send a visitor to login instead. For a
 * logged-in user, typed text filters the school list, and the chosen campus is written both to the
 * stored user and to the server account. The last test opens the campus screen with no school
 * chosen.
 */
package com.bellazo.obnorio.activity.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

@RunWith(RobolectricTestRunner.class)
public class ChoiceSchoolTest extends ScreenTestBase {

    @Test
    public void visitorChoosesSchoolAndCampusAndIsSentToLoginForChatMeAndAroundShops() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.textview_visitor).performClick();
        // The intent the visitor link started is launched here, and the next line checks which
        // screen it targets.
        Activity school = launch(nextStarted(login));
        assertStarted(ChoiceSchoolActivity.class, school.getIntent());
        Activity campus = launch(pickSchool(school, "复旦"));
        Activity main = launch(pickCampus(campus, 1));
        assertStarted(MainFragmentActivity.class, main.getIntent());
        // The visitor's campus is read back as an Integer under schoolAreaId; 6 is the id the
        // server's data gives the 复旦 campus picked at position 1.
        assertEquals(Integer.valueOf(6),
                PersistenceManager.getInstance(main).getVisitorUserPersistence().get("schoolAreaId", Integer.class));

        main.findViewById(R.id.tab3).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));
        main.findViewById(R.id.tab4).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));
        main.findViewById(R.id.tab2).performClick();
        // The tile lives in the find tab's fragment, which need not be in the layout right after
        // the click, so the test idles until the view can be found.
        idleUntil("no find tab", () -> main.findViewById(R.id.relativeLayout_aroundSchool) != null);
        main.findViewById(R.id.relativeLayout_aroundSchool).performClick();
        assertStarted(LoginActivity.class, nextStarted(main));

        // the choice is kept: the next visit goes straight to the main screen
        login.findViewById(R.id.textview_visitor).performClick();
        assertStarted(MainFragmentActivity.class, nextStarted(login));
    }

    @Test
    public void typedCharactersFilterSchoolsAndALoggedInUsersCampusIsSavedOnTheServer() throws Exception {
        registerAndLogin("13600000002", "小林");
        Activity school = launch(nextStarted(typeLogin("13600000002", PASSWORD)));
        assertStarted(ChoiceSchoolActivity.class, school.getIntent());
        ListView schools = (ListView) school.findViewById(R.id.choiceschool_listview);
        // The filter matches the typed characters separately rather than as one substring: 华南理工大学
        // holds 华 and 大 but not 华大 side by side, yet it is one of the three hits.
        setText(school, R.id.edittext_choiceSchool, "华大");
        assertEquals(3, schools.getAdapter().getCount()); // 清华大学, 华南理工大学, 华中科技大学

        Activity campus = launch(pickSchool(school, "清华"));
        ListView campuses = (ListView) campus.findViewById(R.id.listView_choiceschooolliving);
        assertStarted(MainFragmentActivity.class, pickCampus(campus, 1));
        // Robolectric does not lay out ListView rows by itself; populateItems builds them so
        // getChildAt(1) returns the row at position 1.
        shadowOf(campuses).populateItems();
        assertEquals("五道口校区", text(campuses.getChildAt(1), R.id.textview_schoolName));

        User stored = PersistenceManager.getInstance(campus).getAppPersistence().get("user", User.class);
        assertEquals(Integer.valueOf(4), stored.getSchoolAreaId());
        // login fetches the account from the server again, so these checks see what the campus
        // screen sent, not the locally cached user.
        User onServer = login("13600000002");
        assertEquals(Integer.valueOf(2), onServer.getSchoolId());
        assertEquals(Integer.valueOf(4), onServer.getSchoolAreaId());
    }

    @Test
    public void campusScreenWithoutSchoolOnlySendsBackToSchoolChoice() throws Exception {
        // Visitor status is set directly, without the login screen, so the campus screen looks for
        // its school in the visitor persistence.
        GlobalPersistence.getInstance(RuntimeEnvironment.getApplication()).setStatus(GlobalPersistence.STATUS_VISITOR);
        Activity campus = launch(ChoiceSchoolAreaActivity.class);
        assertStarted(ChoiceSchoolActivity.class, nextStarted(campus));

        // a later campus list has come back, so an answer to a stray request would have come back too
        Persistence visitor = PersistenceManager.getInstance(campus).getVisitorUserPersistence();
        // The school id is put as the string "3", the same form the other tests use for a
        // visitor's schoolId.
        visitor.put("schoolId", "3");
        Activity next = launch(ChoiceSchoolAreaActivity.class);
        ListView campuses = (ListView) next.findViewById(R.id.listView_choiceschooolliving);
        idleUntil("no campus list", () -> campuses.getAdapter() != null);
        // getNextStartedActivity removes intents as it returns them, and nextStarted above already
        // took the school-choice intent, so null means the first campus screen started nothing
        // more.
        assertNull(shadowOf(campus).getNextStartedActivity());
        assertNull(visitor.get("schoolAreaId", Integer.class));
    }
}
