/*
 * Tests the signed-in user's own profile screen under Robolectric against the test server from
 * ScreenTestBase. Each edit must reach the server, and a freshly opened screen must show it again.
 * Robolectric only records the screens an activity starts. So the test launches each started edit
 * or choice screen itself and passes that screen's result back by hand through answer. answer then
 * waits for the success toast. A cancelled edit must leave the server untouched, and a screen
 * opened with no session must send the user to login.
 */
package com.bellazo.obnorio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.loginregister.LoginActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

/** My info: the login user's profile, each field changed on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends ScreenTestBase {


    /**
     * The profile is filled in after an asynchronous load, so this waits for a non-empty nickname.
     * Fields read later, such as the campus, can arrive after that and need their own wait.
     */
    private static MyInfoActivity open() {
        MyInfoActivity info = launch(MyInfoActivity.class);
        idleUntil("my info not shown", () -> !text(info, R.id.me_user_nickname).isEmpty());
        return info;
    }

    /** Hands the finished screen's result back to the screen that started it, and waits for the save. */
    private static void answer(Activity from, Intent request, Activity done) {
        // Without this reset, a success toast left over from an earlier save would end the wait
        // below at once.
        ShadowToast.reset();
        // Copies the finished screen's result code and intent into the starting screen, because
        // Robolectric does not deliver results between activities.
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idleUntil("change not saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a text row, types into the modify screen, saves. */
    private static void modify(MyInfoActivity info, int row, String typed) throws Exception {
        info.findViewById(row).performClick();
        Intent request = nextStarted(info);
        Activity edit = launch(request);
        setText(edit, R.id.simple_edit_text, typed);
        edit.findViewById(R.id.navigation_right_btn).performClick();
        answer(info, request, edit);
    }

    @Test
    public void changesAreSavedAndShownAgain() throws Exception {
        signIn("13760070001", "阿明", 1, 1);
        MyInfoActivity info = open();
        idleUntil("campus not shown", () -> "北京大学 燕园校区".equals(text(info, R.id.me_user_school)));
        assertEquals("男", text(info, R.id.me_user_sex));

        // The typed signature is 30 characters (three runs of ten) followed by five more. The
        // saved signature checked below is only the first 30, so anything past 30 characters is
        // dropped.
        modify(info, R.id.myinfo_mark, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字");
        modify(info, R.id.myinfo_nickname, "小明");
        modify(info, R.id.myinfo_home, "苏州");

        info.findViewById(R.id.myinfo_sex).performClick();
        ShadowToast.reset();
        // Item 1 of the gender dialog is the choice the screen then shows as "女". The wait below
        // covers the asynchronous save.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil("gender not saved", () -> "女".equals(text(info, R.id.me_user_sex)));

        info.findViewById(R.id.myinfo_school).performClick();
        Intent request = nextStarted(info);
        assertStarted(MyInfoChoiceSchoolAreaActivity.class, request);
        Activity campus = launch(request);
        ListView list = (ListView) campus.findViewById(R.id.listView_choiceschooolliving);
        // The campus list loads asynchronously and must hold exactly two entries. Position 1 is
        // then the second campus, which shows as "北京大学 医学部" and is stored on the server as school
        // area id 2.
        idleUntil("no campus list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        answer(info, request, campus);
        assertEquals("北京大学 医学部", text(info, R.id.me_user_school));

        // Item 0 of the head dialog opens the gallery with ACTION_GET_CONTENT. The picked content
        // URI then makes the screen start a crop. The crop result carries an 8x8 bitmap under
        // "data", which is uploaded and ends in the success toast.
        info.findViewById(R.id.myinfo_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idleUntil("head not saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the user back from the server by logging in again, so these checks see what was
        // stored and not what the screen keeps.
        User saved = login("13760070001");
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十", saved.getSignature());
        assertEquals(Integer.valueOf(2), saved.getSchoolAreaId());
        assertEquals("苏州", saved.getCity()); // the campus change keeps the hometown
        // The uploaded head is expected to be served from the test server's own base URL.
        assertTrue(saved.getPhotoUrl(), saved.getPhotoUrl().startsWith(server.getBaseUrl()));

        // A second screen, launched fresh, proves the values are loaded back rather than kept in
        // the first screen's views.
        MyInfoActivity again = open();
        assertEquals("小明", text(again, R.id.me_user_nickname));
        idleUntil("campus not shown again", () -> "北京大学 医学部".equals(text(again, R.id.me_user_school)));
        assertEquals("女", text(again, R.id.me_user_sex));
        assertEquals("苏州", text(again, R.id.me_user_home));
        assertEquals(saved.getSignature(), text(again, R.id.me_user_mark));
        // The photo is checked through the login user the screen holds, since no text view shows
        // it.
        assertEquals(saved.getPhotoUrl(), MainBaseActivity.getLoginUser(again).getPhotoUrl());
    }

    @Test
    public void cancelledModifySavesNothing() throws Exception {
        signIn("13760070001", "阿明", 1, 1);
        MyInfoActivity info = open();
        info.findViewById(R.id.myinfo_nickname).performClick();
        Activity edit = launch(nextStarted(info));
        assertEquals("阿明", text(edit, R.id.simple_edit_text));
        setText(edit, R.id.simple_edit_text, "小明");
        // The left navigation button finishes the edit screen with RESULT_CANCELED. The typed "小明"
        // is never passed back, so the server keeps "阿明".
        edit.findViewById(R.id.navigation_left_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals("阿明", login("13760070001").getNickname());
    }

    @Test
    public void endedSessionLeadsToLogin() throws Exception {
        // No signIn runs in this test, so there is no session and the screen's first start is the
        // login screen.
        MyInfoActivity info = launch(MyInfoActivity.class);
        assertStarted(LoginActivity.class, nextStarted(info));
    }
}
