/*
 * Checks the screens that show another user as the signed-in user sees them: the summary, the
 * personal center and the detailed user info. other() gives a second account a full profile
 * through its own session and then switches to 阿明, so each screen runs as the viewer. The tests
 * cover starting a chat, a follow and unfollow round trip kept on the server, a center with no
 * user, a prompt to complete one's own profile, a failing fetch with a wrong stored password, and
 * an unknown user id.
 */
package com.bellazo.obnorio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.user.entity.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.cache.UserCache;
import com.vallatec.xiaolin.R;

import io.rong.imkit.RongIM;

/** User summary, personal center and detailed user info: another user's profile as I see it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreensTest extends ScreenTestBase {

    /** Registers 小红 (female, full profile at 复旦 campus) and signs in as 阿明; returns 小红. */
    private User other() throws Exception {
        // registerAndLogin leaves 小红 signed in, so the update below writes her profile. The later
        // signIn moves the session to 阿明.
        User her = registerAndLogin("13760040002", "小红");
        User change = new User();
        // Gender 1 is what the screens below show as the female icon and as "女".
        change.setGender(1);
        // School 3, area 5 is the school the summary and detailed screens show as "复旦大学".
        change.setSchoolId(3);
        change.setSchoolAreaId(5);
        change.setCity("杭州");
        change.setLoveStatus("单身");
        change.setSignature("好好学习");
        change.setGotoSchoolYear("2013");
        change.setDepartment("数学系");
        update(change);
        signIn("13760040001", "阿明", 1, 1);
        return her;
    }


    @Test
    public void summaryShowsTheUserAndStartsAChatAndThePersonCenter() throws Exception {
        User her = other();
        // The summary takes the user id as an int extra, hence intValue.
        Activity summary = launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("userId", her.getId().intValue()));
        idleUntil("summary not shown", () -> "小红".equals(text(summary, R.id.msg_friend_nickname)));
        assertEquals("复旦大学", text(summary, R.id.msg_friend_school));
        assertEquals("杭州", text(summary, R.id.msg_friend_home));
        assertEquals("单身", text(summary, R.id.msg_friend_love_state));
        assertEquals("好好学习", text(summary, R.id.msg_friend_selfmark));
        ImageView sex = (ImageView) summary.findViewById(R.id.msg_friend_sex);
        assertEquals(R.drawable.userinfo_icon_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
        // Both the image and the background of the sex view must come from the female icon
        // resource.
        assertEquals(R.drawable.userinfo_icon_female, shadowOf(sex.getBackground()).getCreatedFromResId());

        // The chat client instance exists only once it has connected, so sending before this wait
        // would find none.
        idleUntil("chat not connected", () -> RongIM.getInstance() != null);
        summary.findViewById(R.id.btn_send_msg).performClick();
        // The chat is opened with the other user's id as a string target.
        assertEquals(her.getId() + "", RongIM.getInstance().getLastChatTargetId());

        summary.findViewById(R.id.enter_person_center).performClick();
        Intent center = nextStarted(summary);
        assertStarted(PersonalCenterActivity.class, center);
        // The center receives the whole User, serialized under "user", not only its id.
        assertEquals(her.getId(), ((User) center.getSerializableExtra("user")).getId());

        // Id 50 is reserved on the server as a user with no gender set. Opening the center from
        // that user's summary must not close it.
        server.reserveUserIds(50); // a user who never set a gender
        Activity unset = launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("userId", 50));
        // Waits on the user cache rather than a view, since there is no gender text to wait for.
        idleUntil("user without gender not shown", () -> new UserCache(unset).getUser(50) != null);
        assertFalse(open(unset, R.id.enter_person_center).isFinishing());
    }

    @Test
    public void personalCenterWatchesAndUnwatches() throws Exception {
        User her = other();
        Activity center = openCenter(her);
        TextView follow = (TextView) center.findViewById(R.id.userinfo_follow_btn);
        follow.performClick();
        // The button text changes to "已关注" only after the server accepts the follow.
        idleUntil("not watched", () -> "已关注".equals(follow.getText().toString()));

        // A new center reads the watch list from the server again, so "已关注" here proves the follow
        // was kept.
        Activity again = openCenter(her);
        TextView followAgain = (TextView) again.findViewById(R.id.userinfo_follow_btn);
        idleUntil("watch not kept on the server", () -> "已关注".equals(followAgain.getText().toString()));
        followAgain.performClick();
        idleUntil("not unwatched", () -> "关注".equals(followAgain.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(openCenter(her), R.id.userinfo_follow_btn));
    }

    /** Opens the personal center and waits until it has read my watch list. */
    private Activity openCenter(User user) {
        // After setup, the center shows a dialog while it reads the watch list. The wait ends when
        // that latest dialog is no longer showing.
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra("user", user)).setup().get();
        idleUntil("watch list not read", () -> !ShadowAlertDialog.getLatestDialog().isShowing());
        return center;
    }

    @Test
    public void personalCenterWithoutUserCloses() throws Exception {
        // Started without a "user" extra, the center finishes at once.
        Activity center = launch(PersonalCenterActivity.class);
        assertTrue(center.isFinishing());
    }

    @Test
    public void detailedInfoShowsTheUser() throws Exception {
        User her = other();
        // Gives 阿明's own profile a photo, city, love status and year. Without them the detailed
        // screen asks to complete the profile instead of loading, as the next test shows.
        User mine = new User();
        mine.setPhotoUrl("http://example.invalid/a.png");
        mine.setCity("北京");
        mine.setLoveStatus("保密");
        mine.setGotoSchoolYear("2014");
        update(mine);
        Activity center = openCenter(her);
        center.findViewById(R.id.person_center_user_info_text).performClick();
        Activity info = launch(nextStarted(center));
        assertStarted(PersonUserInfoActivity.class, info.getIntent());
        idleUntil("info not shown", () -> "小红".equals(text(info, R.id.me_user_nickname)));
        // The progress bar is hidden once the other user's info has loaded.
        assertEquals(View.GONE, info.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("女", text(info, R.id.me_user_sex));
        assertEquals("杭州", text(info, R.id.me_user_home));
        assertEquals("好好学习", text(info, R.id.me_user_mark));
        assertEquals("单身", text(info, R.id.me_user_lovestate));
        assertEquals("复旦大学", text(info, R.id.me_user_school));
        assertEquals("2013", text(info, R.id.me_user_year));
        assertEquals("数学系", text(info, R.id.me_user_academy));
    }

    @Test
    public void detailedInfoAsksForMyIncompleteProfile() throws Exception {
        User her = other();
        Activity info = launch(new Intent(RuntimeEnvironment.getApplication(), PersonUserInfoActivity.class).putExtra("userId", her.getId().intValue()));
        // The message is joined to an empty string, so a dialog without a message compares as
        // "null" and the wait goes on instead of throwing.
        idleUntil("no dialog", () -> "请完善个人信息".equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sends the user to their own profile screen and closes this one.
        assertStarted(MyInfoActivity.class, nextStarted(info));
        assertTrue(info.isFinishing());
    }

    @Test
    public void detailedInfoWithAStalePasswordFails() throws Exception {
        User her = other();
        // Replaces the stored auto-login password. The screen's fetch then fails with the failure
        // toast and leaves the nickname empty.
        PersistenceManager.getInstance(RuntimeEnvironment.getApplication()).getAutoLoginPersistence().put("password", "wrong");
        Activity info = launch(new Intent(RuntimeEnvironment.getApplication(), PersonUserInfoActivity.class).putExtra("userId", her.getId().intValue()));
        idleUntil("no failure shown", () -> "获取个人信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(info, R.id.me_user_nickname));
    }

    @Test
    public void summaryOfAnUnknownUserTellsOfTheFailure() throws Exception {
        signIn("13760040001", "阿明", 1, 1);
        // Id 999 is never registered, so the summary fails with the connection-failure toast and
        // shows no nickname.
        Activity summary = launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("userId", 999));
        idleUntil("no failure shown", () -> "链接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(summary, R.id.msg_friend_nickname));
    }
}
